/*
 * Bean for one entry of the nav/bottom response: display name, icon URLs for the unselected and
 * selected states, and the page URL to load. fastjson fills it through the implicit default
 * constructor and the setters.
 */
package cn.calsaza.nativeui.server.resp;

/**
 * 底部导航项
 */
public class BottomNavigationResp {

    private String name, unselectedImageUrl, selectedImageUrl, pageUrl;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getUnselectedImageUrl() {
        return unselectedImageUrl;
    }

    public void setUnselectedImageUrl(String unselectedImageUrl) {
        this.unselectedImageUrl = unselectedImageUrl;
    }

    public String getSelectedImageUrl() {
        return selectedImageUrl;
    }

    public void setSelectedImageUrl(String selectedImageUrl) {
        this.selectedImageUrl = selectedImageUrl;
    }

    public String getPageUrl() {
        return pageUrl;
    }

    public void setPageUrl(String pageUrl) {
        this.pageUrl = pageUrl;
    }
}
