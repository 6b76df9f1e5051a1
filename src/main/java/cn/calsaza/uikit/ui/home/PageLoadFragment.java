/*
 * Hosts one web view for a bottom navigation page. newInstance stores the URL in the arguments,
 * and onCreateView builds a web view and loads that URL. As Host, the fragment hands out the web
 * view and turns page needs into permission requests through its dispatcher, with permission
 * results forwarded back to it. withUrl is protected and generic so subclasses can reuse the same
 * argument key.
 */
package cn.calsaza.uikit.ui.home;

import android.app.Fragment;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import cn.calsaza.uikit.ui.widget.HNWebView;

/**
 * 底部导航的网页; 页面的定位请求不处理
 */
public class PageLoadFragment extends Fragment implements HNWebView.Host {

    private static final String ARG_URL = "url";

    private HNWebView mWebView;

    public static PageLoadFragment newInstance(String url) {
        return withUrl(new PageLoadFragment(), url);
    }

    protected static <T extends PageLoadFragment> T withUrl(T fragment, String url) {
        Bundle args = new Bundle();
        args.putString(ARG_URL, url);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Builds a new web view on each view creation, so every recreation reloads the URL from
        // scratch.
        mWebView = new HNWebView(getActivity(), this);
        mWebView.loadUrl(getArguments().getString(ARG_URL));
        return mWebView;
    }

    @Override
    public HNWebView getWebView() {
        return mWebView;
    }

    @Override
    public void onPageNeed(int need) {
        // Unlike LoadActivity there is no NEED_LOCATION case, so a location need has no effect
        // here.
        switch (need) {
            case HNWebView.NEED_CAMERA:
                PageLoadFragmentPermissionsDispatcher.requestCameraPermissionWithPermissionCheck(this);
                break;
            case HNWebView.NEED_LIVE:
                PageLoadFragmentPermissionsDispatcher.requestLivePermissionWithPermissionCheck(this);
                break;
            case HNWebView.NEED_SMS:
                PageLoadFragmentPermissionsDispatcher.requestSendMsgPermissionWithPermissionCheck(this);
                break;
            case HNWebView.NEED_DOWNLOAD:
                PageLoadFragmentPermissionsDispatcher.requestWriteStoragePermissionWithPermissionCheck(this);
                break;
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        PageLoadFragmentPermissionsDispatcher.onRequestPermissionsResult(this, requestCode, grantResults);
    }
}
