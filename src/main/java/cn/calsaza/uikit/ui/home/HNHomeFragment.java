/*
 * Pairs a platform Fragment with a flag telling whether it is on its first load; both are set in
 * the constructor and can be replaced later through the setters.
 */
package cn.calsaza.uikit.ui.home;

import android.app.Fragment;

public class HNHomeFragment {

    private Fragment fragment;
    private boolean isFirstLoad;

    public HNHomeFragment(Fragment fragment, boolean isFirstLoad) {
        this.fragment = fragment;
        this.isFirstLoad = isFirstLoad;
    }

    /**
     * The flag is only stored here, and nothing in this class clears it after the first load.
     */
    public void setFirstLoad(boolean firstLoad) {
        isFirstLoad = firstLoad;
    }

    public void setFragment(Fragment fragment) {
        this.fragment = fragment;
    }

    public Fragment getFragment() {
        return fragment;
    }

    public boolean isFirstLoad() {
        return isFirstLoad;
    }

}
