/*
 * House module home with module code "house" and biz type 1; the caller decides whether the back
 * button shows.
 */
package cn.calsaza.uikit.ui.house;

import cn.calsaza.uikit.base.BaseHomeFragment;

/**
 * 房产首页
 */
public class HouseHomeFragment extends BaseHomeFragment {

    /**
     * showBack 为 true 时城市栏带返回键, 点击关闭界面
     */
    public static HouseHomeFragment newInstance(boolean showBack) {
        return withArgs(new HouseHomeFragment(), "house", 1, showBack);
    }
}
