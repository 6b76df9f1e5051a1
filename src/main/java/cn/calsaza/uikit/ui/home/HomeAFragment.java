/*
 * Skin A home: the base module home with module code "home", biz type 0 and no back button, plus a
 * camera button that this class makes visible. A camera tap goes through the permission
 * dispatcher. requestCameraPermission starts the system image capture intent, and the denied and
 * never-ask methods show the shared permission toast.
 */
package cn.calsaza.uikit.ui.home;

import android.content.Intent;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import cn.calsaza.uikit.R;
import cn.calsaza.uikit.base.BaseActivity;
import cn.calsaza.uikit.base.BaseHomeFragment;

/**
 * 首页皮肤 A: 首页入口和拍照按钮
 */
public class HomeAFragment extends BaseHomeFragment {

    public static HomeAFragment newInstance() {
        return withArgs(new HomeAFragment(), "home", 0, false);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = super.onCreateView(inflater, container, savedInstanceState);
        View cameraTV = view.findViewById(R.id.tv_camera);
        cameraTV.setVisibility(View.VISIBLE);
        cameraTV.setOnClickListener(v -> onClickCamera());
        return view;
    }

    /**
     * Protected so that a subclass can route the tap through its own dispatcher, as HomeBFragment
     * does.
     */
    protected void onClickCamera() {
        HomeAFragmentPermissionsDispatcher.requestCameraPermissionWithPermissionCheck(this);
    }

    void requestCameraPermission() {
        startActivity(new Intent(MediaStore.ACTION_IMAGE_CAPTURE));
    }

    void showCameraPermissionDenied() {
        BaseActivity.toastPermission(getActivity(), R.string.permission_camera, false);
    }

    void showCameraPermissionNeverAskAgain() {
        BaseActivity.toastPermission(getActivity(), R.string.permission_camera, true);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Forwards results only to this class's dispatcher and does not call super.
        HomeAFragmentPermissionsDispatcher.onRequestPermissionsResult(this, requestCode, grantResults);
    }
}
