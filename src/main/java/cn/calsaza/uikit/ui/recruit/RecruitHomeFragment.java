/*
 * Recruitment home tab: newInstance hands a fresh fragment to BaseHomeFragment.withArgs with
 * "job", 0 and false.
 */
package cn.calsaza.uikit.ui.recruit;

import cn.calsaza.uikit.base.BaseHomeFragment;

/**
 * 招聘首页
 */
public class RecruitHomeFragment extends BaseHomeFragment {

    public static RecruitHomeFragment newInstance() {
        return withArgs(new RecruitHomeFragment(), "job", 0, false);
    }
}
