/*
 * Second-hand home tab: newInstance hands a fresh fragment to BaseHomeFragment.withArgs with
 * "info", 2 and false.
 */
package cn.calsaza.uikit.ui.resold;

import cn.calsaza.uikit.base.BaseHomeFragment;

/**
 * 二手首页
 */
public class ResoldHomeFragment extends BaseHomeFragment {

    public static ResoldHomeFragment newInstance() {
        return withArgs(new ResoldHomeFragment(), "info", 2, false);
    }
}
