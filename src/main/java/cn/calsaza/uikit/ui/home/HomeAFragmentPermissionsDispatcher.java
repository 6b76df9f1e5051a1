/*
 * Gates HomeAFragment's camera action behind the CAMERA runtime permission: the check method runs
 * the action at once if the permission is already granted and otherwise requests it, and the
 * fragment must pass its permission result here so that the action runs on grant.
 */
package cn.calsaza.uikit.ui.home;

import permissions.dispatcher.PermissionUtils;

@Deprecated
final class HomeAFragmentPermissionsDispatcher {
  private HomeAFragmentPermissionsDispatcher() {
  }

  private static final int REQUEST_REQUESTCAMERAPERMISSION = 0;

  private static final String[] PERMISSION_REQUESTCAMERAPERMISSION = new String[] {"android.permission.CAMERA"};

  static void requestCameraPermissionWithPermissionCheck(HomeAFragment target) {
    if (PermissionUtils.hasSelfPermissions(target.getActivity(), PERMISSION_REQUESTCAMERAPERMISSION)) {
      target.requestCameraPermission();
    } else {
      PermissionUtils.requestPermissions(target, PERMISSION_REQUESTCAMERAPERMISSION, REQUEST_REQUESTCAMERAPERMISSION);
    }
  }

  static void onRequestPermissionsResult(HomeAFragment target, int requestCode, int[] grantResults) {
    switch (requestCode) {
      case REQUEST_REQUESTCAMERAPERMISSION:
        if (PermissionUtils.verifyPermissions(grantResults)) {
          target.requestCameraPermission();
        } else {
          // After a denial, a false rationale answer is taken to mean the user chose never ask
          // again, so that handler runs; otherwise the plain denial handler runs.
          if (!PermissionUtils.shouldShowRequestPermissionRationale(target, PERMISSION_REQUESTCAMERAPERMISSION)) {
            target.showCameraPermissionNeverAskAgain();
          } else {
            target.showCameraPermissionDenied();
          }
        }
        break;
      default:
        break;
    }
  }
}
