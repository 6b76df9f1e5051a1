/*
 * Skin B home: same arguments as skin A, but a five-column grid, and camera taps and permission
 * results go through its own dispatcher instead of HomeAFragment's.
 */
package cn.calsaza.uikit.ui.home;

/**
 * 首页皮肤 B: 与 A 相同, 入口五列
 */
public class HomeBFragment extends HomeAFragment {

    public static HomeBFragment newInstance() {
        return withArgs(new HomeBFragment(), "home", 0, false);
    }

    @Override
    protected int getSpanCount() {
        return 5;
    }

    @Override
    protected void onClickCamera() {
        HomeBFragmentPermissionsDispatcher.requestCameraPermissionWithPermissionCheck(this);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        HomeBFragmentPermissionsDispatcher.onRequestPermissionsResult(this, requestCode, grantResults);
    }
}
