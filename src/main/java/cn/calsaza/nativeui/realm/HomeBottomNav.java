/*
 * Realm-stored copy of a bottom navigation item, with the same four string fields as
 * BottomNavigationResp; only the name is exposed through a getter.
 */
package cn.calsaza.nativeui.realm;

import io.realm.RealmObject;

/**
 * 缓存的底部导航项
 */
public class HomeBottomNav extends RealmObject {

    private String name, unselectedImageUrl, selectedImageUrl, pageUrl;

    public HomeBottomNav(String name, String unselectedImageUrl, String selectedImageUrl, String pageUrl) {
        this.name = name;
        this.unselectedImageUrl = unselectedImageUrl;
        this.selectedImageUrl = selectedImageUrl;
        this.pageUrl = pageUrl;
    }

    public String getName() {
        return name;
    }
}
