/*
 * Tieba home tab: newInstance hands a fresh fragment to BaseHomeFragment.withArgs with "tieba", 0
 * and false.
 */
package cn.calsaza.uikit.ui.post;

import cn.calsaza.uikit.base.BaseHomeFragment;

/**
 * 贴吧首页
 */
public class PostHomeFragment extends BaseHomeFragment {

    public static PostHomeFragment newInstance() {
        return withArgs(new PostHomeFragment(), "tieba", 0, false);
    }
}
