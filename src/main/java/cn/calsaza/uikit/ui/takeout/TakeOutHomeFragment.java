/*
 * Web page fragment for the takeout home. A location need from the page goes through the generated
 * permission dispatcher with a permission check, and every other need falls back to
 * PageLoadFragment.
 */
package cn.calsaza.uikit.ui.takeout;

import cn.calsaza.uikit.ui.home.PageLoadFragment;
import cn.calsaza.uikit.ui.widget.HNWebView;

/**
 * 外卖首页网页, 页面的定位请求也处理
 */
public class TakeOutHomeFragment extends PageLoadFragment {

    public static TakeOutHomeFragment newInstance(String url) {
        return withUrl(new TakeOutHomeFragment(), url);
    }

    @Override
    public void onPageNeed(int need) {
        if (need == HNWebView.NEED_LOCATION) {
            TakeOutHomeFragmentPermissionsDispatcher.requestLocationPermissionWithPermissionCheck(this);
        } else {
            super.onPageNeed(need);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // The dispatcher needs these grant results to finish a location request that onPageNeed
        // started.
        TakeOutHomeFragmentPermissionsDispatcher.onRequestPermissionsResult(this, requestCode, grantResults);
    }
}
