/*
 * Routes a camera permission request for HomeBFragment: requestCameraPermissionWithPermissionCheck
 * either runs the fragment's camera action at once, when the permission is already held, or asks
 * the system for it under request code 1. The fragment must forward its onRequestPermissionsResult
 * here. That method re-runs the action on a grant, or otherwise picks the never-ask-again or the
 * denied handler.
 */
package cn.calsaza.uikit.ui.home;

import permissions.dispatcher.PermissionUtils;

@Deprecated
final class HomeBFragmentPermissionsDispatcher {

    /**
     * Lets onRequestPermissionsResult tell this request's answer apart from any other.
     */
    private static final int REQUEST_REQUESTCAMERAPERMISSION = 1;

    private static final String[] PERMISSION_REQUESTCAMERAPERMISSION = new String[]{"android.permission.CAMERA"};

    private HomeBFragmentPermissionsDispatcher() {
    }

    static void requestCameraPermissionWithPermissionCheck(HomeBFragment target) {
        if (PermissionUtils.hasSelfPermissions(target.getActivity(), PERMISSION_REQUESTCAMERAPERMISSION)) {
            target.requestCameraPermission();
        } else {
            PermissionUtils.requestPermissions(target, PERMISSION_REQUESTCAMERAPERMISSION, REQUEST_REQUESTCAMERAPERMISSION);
        }
    }

    static void onRequestPermissionsResult(HomeBFragment target, int requestCode, int[] grantResults) {
        switch (requestCode) {
            case REQUEST_REQUESTCAMERAPERMISSION:
                if (PermissionUtils.verifyPermissions(grantResults)) {
                    target.requestCameraPermission();
                } else if (!PermissionUtils.shouldShowRequestPermissionRationale(target, PERMISSION_REQUESTCAMERAPERMISSION)) {
                    target.showCameraPermissionNeverAskAgain();
                } else {
                    target.showCameraPermissionDenied();
                }
                break;
            default:
                break;
        }
    }
}
