/*
 * Runs the fragment's location work only once fine and coarse location are both granted. The check
 * method calls the fragment's handler at once if they are already held, otherwise it asks the
 * system with request code 12. The fragment must pass the system's reply to the result method.
 * That method runs the handler on a grant, or picks the never-ask-again or the denied callback.
 */
package cn.calsaza.uikit.ui.takeout;

import permissions.dispatcher.PermissionUtils;

@Deprecated
final class TakeOutHomeFragmentPermissionsDispatcher {

    /**
     * Only replies carrying this code are handled; any other request code falls to the empty
     * default branch.
     */
    private static final int REQUEST_REQUESTLOCATIONPERMISSION = 12;

    private static final String[] PERMISSION_REQUESTLOCATIONPERMISSION = new String[] {"android.permission.ACCESS_FINE_LOCATION","android.permission.ACCESS_COARSE_LOCATION"};

    private TakeOutHomeFragmentPermissionsDispatcher() {
    }

    static void requestLocationPermissionWithPermissionCheck(TakeOutHomeFragment target) {
        if (PermissionUtils.hasSelfPermissions(target.getActivity(), PERMISSION_REQUESTLOCATIONPERMISSION)) {
            target.requestLocationPermission();
        } else {
            PermissionUtils.requestPermissions(target, PERMISSION_REQUESTLOCATIONPERMISSION, REQUEST_REQUESTLOCATIONPERMISSION);
        }
    }

    static void onRequestPermissionsResult(TakeOutHomeFragment target, int requestCode, int[] grantResults) {
        switch (requestCode) {
            case REQUEST_REQUESTLOCATIONPERMISSION:
                if (PermissionUtils.verifyPermissions(grantResults)) {
                    target.requestLocationPermission();
                } else {
                    // After a refusal, no rationale to show means the user chose never ask again,
                    // so that case gets its own callback.
                    if (!PermissionUtils.shouldShowRequestPermissionRationale(target, PERMISSION_REQUESTLOCATIONPERMISSION)) {
                        target.showLocationNeverAskAgain();
                    } else {
                        target.showLocationDenied();
                    }
                }
                break;
            default:
                break;
        }
    }
}
