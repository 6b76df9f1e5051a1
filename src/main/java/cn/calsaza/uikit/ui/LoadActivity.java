/*
 * Full-screen web page. open puts the URL in an extra; onCreate sets a web view as the whole
 * content and calls initData to load it. The web view reports needs through the Host interface,
 * and onPageNeed maps each need to a permission request through the dispatcher. Permission results
 * have to be forwarded back to that dispatcher.
 */
package cn.calsaza.uikit.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import cn.calsaza.uikit.base.BaseActivity;
import cn.calsaza.uikit.ui.widget.HNWebView;

/**
 * 网页界面
 */
public class LoadActivity extends BaseActivity implements HNWebView.Host {

    /**
     * Intent extra key shared by open, which writes it, and initData, which reads it.
     */
    private static final String EXTRA_URL = "cn.calsaza.uikit.ui.LoadActivity.url";

    private HNWebView mWebView;

    public static void open(Activity activity, String url) {
        activity.startActivity(new Intent(activity, LoadActivity.class).putExtra(EXTRA_URL, url));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mWebView = new HNWebView(this, this);
        setContentView(mWebView);
        // Must run after mWebView is assigned, because initData loads the URL into it.
        initData();
    }

    @Override
    protected void registerStores() {

    }

    @Override
    protected void initData() {
        mWebView.loadUrl(getIntent().getStringExtra(EXTRA_URL));
    }

    @Override
    public HNWebView getWebView() {
        return mWebView;
    }

    @Override
    public void onPageNeed(int need) {
        // A need without a case here is ignored.
        switch (need) {
            case HNWebView.NEED_CAMERA:
                LoadActivityPermissionsDispatcher.requestCameraPermissionWithPermissionCheck(this);
                break;
            case HNWebView.NEED_LIVE:
                LoadActivityPermissionsDispatcher.requestLivePermissionWithPermissionCheck(this);
                break;
            case HNWebView.NEED_LOCATION:
                LoadActivityPermissionsDispatcher.requestLocationPermissionWithPermissionCheck(this);
                break;
            case HNWebView.NEED_SMS:
                LoadActivityPermissionsDispatcher.requestSendMsgPermissionWithPermissionCheck(this);
                break;
            case HNWebView.NEED_DOWNLOAD:
                LoadActivityPermissionsDispatcher.requestWriteStoragePermissionWithPermissionCheck(this);
                break;
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        LoadActivityPermissionsDispatcher.onRequestPermissionsResult(this, requestCode, grantResults);
    }
}
