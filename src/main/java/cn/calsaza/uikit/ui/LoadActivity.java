package cn.calsaza.uikit.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import cn.calsaza.uikit.base.BaseActivity;
import cn.calsaza.uikit.ui.widget.HNWebView;

/**
 * 网页界面
 */
public class LoadActivity extends BaseActivity implements HNWebView.OnPageNeedListener {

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
    public void onPageNeed(int need) {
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

    void requestCameraPermission() {
        mWebView.grant(HNWebView.NEED_CAMERA);
    }

    void showCameraPermissionDenied() {
        mWebView.refuse(HNWebView.NEED_CAMERA, false);
    }

    void showCameraPermissionNeverAskAgain() {
        mWebView.refuse(HNWebView.NEED_CAMERA, true);
    }

    void requestLivePermission() {
        mWebView.grant(HNWebView.NEED_LIVE);
    }

    void showLivePermissionDenied() {
        mWebView.refuse(HNWebView.NEED_LIVE, false);
    }

    void showLivePermissionNeverAskAgain() {
        mWebView.refuse(HNWebView.NEED_LIVE, true);
    }

    void requestLocationPermission() {
        mWebView.grant(HNWebView.NEED_LOCATION);
    }

    void showLocationDenied() {
        mWebView.refuse(HNWebView.NEED_LOCATION, false);
    }

    void showLocationNeverAskAgain() {
        mWebView.refuse(HNWebView.NEED_LOCATION, true);
    }

    void requestSendMsgPermission() {
        mWebView.grant(HNWebView.NEED_SMS);
    }

    void showSendMsgPermissionDenied() {
        mWebView.refuse(HNWebView.NEED_SMS, false);
    }

    void showSendMsgPermissionNeverAskAgain() {
        mWebView.refuse(HNWebView.NEED_SMS, true);
    }

    void requestWriteStoragePermission() {
        mWebView.grant(HNWebView.NEED_DOWNLOAD);
    }

    void showWriteStoragePermissionDenied() {
        mWebView.refuse(HNWebView.NEED_DOWNLOAD, false);
    }

    void showWriteStoragePermissionNeverAskAgain() {
        mWebView.refuse(HNWebView.NEED_DOWNLOAD, true);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        LoadActivityPermissionsDispatcher.onRequestPermissionsResult(this, requestCode, grantResults);
    }
}
