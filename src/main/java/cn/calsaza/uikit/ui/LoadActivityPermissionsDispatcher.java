/*
 * Runs a permission check before each of five LoadActivity actions: camera, live capture,
 * location, sending SMS and writing storage. Each WithPermissionCheck method calls the activity's
 * matching method at once if every permission in its group is held. Otherwise it opens the system
 * request with that group's own code. onRequestPermissionsResult takes the reply and, keyed by
 * that code, either reruns the same activity method or calls a denied or never-ask-again handler.
 * The activity must pass its result callback's code and grant results here for a pending request
 * to complete.
 */
package cn.calsaza.uikit.ui;

import android.support.v4.app.ActivityCompat;

import permissions.dispatcher.PermissionUtils;

final class LoadActivityPermissionsDispatcher {
  /**
   * Request codes 2 to 6 are distinct so onRequestPermissionsResult can tell which group a system
   * reply belongs to.
   */
  private static final int REQUEST_REQUESTCAMERAPERMISSION = 2;

  private static final String[] PERMISSION_REQUESTCAMERAPERMISSION = new String[] {"android.permission.CAMERA"};

  private static final int REQUEST_REQUESTLIVEPERMISSION = 3;

  /**
   * Live capture asks for camera and microphone together, and both must be granted before
   * requestLivePermission runs.
   */
  private static final String[] PERMISSION_REQUESTLIVEPERMISSION = new String[] {"android.permission.CAMERA","android.permission.RECORD_AUDIO"};

  private static final int REQUEST_REQUESTLOCATIONPERMISSION = 4;

  /**
   * Fine and coarse location are requested as one group. Granting only coarse still counts as
   * denied here, e.g. results {denied, granted} fail the check.
   */
  private static final String[] PERMISSION_REQUESTLOCATIONPERMISSION = new String[] {"android.permission.ACCESS_FINE_LOCATION","android.permission.ACCESS_COARSE_LOCATION"};

  private static final int REQUEST_REQUESTSENDMSGPERMISSION = 5;

  private static final String[] PERMISSION_REQUESTSENDMSGPERMISSION = new String[] {"android.permission.SEND_SMS"};

  private static final int REQUEST_REQUESTWRITESTORAGEPERMISSION = 6;

  private static final String[] PERMISSION_REQUESTWRITESTORAGEPERMISSION = new String[] {"android.permission.WRITE_EXTERNAL_STORAGE"};

  /**
   * Private constructor, so the class is used only through its static methods.
   */
  private LoadActivityPermissionsDispatcher() {
  }

  static void requestSendMsgPermissionWithPermissionCheck(LoadActivity target) {
    // hasSelfPermissions passes only if every listed permission is already held; then the activity
    // method runs at once with no system dialog.
    if (PermissionUtils.hasSelfPermissions(target, PERMISSION_REQUESTSENDMSGPERMISSION)) {
      target.requestSendMsgPermission();
    } else {
      // Otherwise the system dialog opens. The activity method runs later, from
      // onRequestPermissionsResult, and only if the user grants.
      ActivityCompat.requestPermissions(target, PERMISSION_REQUESTSENDMSGPERMISSION, REQUEST_REQUESTSENDMSGPERMISSION);
    }
  }

  static void requestLivePermissionWithPermissionCheck(LoadActivity target) {
    if (PermissionUtils.hasSelfPermissions(target, PERMISSION_REQUESTLIVEPERMISSION)) {
      target.requestLivePermission();
    } else {
      ActivityCompat.requestPermissions(target, PERMISSION_REQUESTLIVEPERMISSION, REQUEST_REQUESTLIVEPERMISSION);
    }
  }

  static void requestWriteStoragePermissionWithPermissionCheck(LoadActivity target) {
    if (PermissionUtils.hasSelfPermissions(target, PERMISSION_REQUESTWRITESTORAGEPERMISSION)) {
      target.requestWriteStoragePermission();
    } else {
      ActivityCompat.requestPermissions(target, PERMISSION_REQUESTWRITESTORAGEPERMISSION, REQUEST_REQUESTWRITESTORAGEPERMISSION);
    }
  }

  static void requestCameraPermissionWithPermissionCheck(LoadActivity target) {
    if (PermissionUtils.hasSelfPermissions(target, PERMISSION_REQUESTCAMERAPERMISSION)) {
      target.requestCameraPermission();
    } else {
      ActivityCompat.requestPermissions(target, PERMISSION_REQUESTCAMERAPERMISSION, REQUEST_REQUESTCAMERAPERMISSION);
    }
  }

  static void requestLocationPermissionWithPermissionCheck(LoadActivity target) {
    if (PermissionUtils.hasSelfPermissions(target, PERMISSION_REQUESTLOCATIONPERMISSION)) {
      target.requestLocationPermission();
    } else {
      ActivityCompat.requestPermissions(target, PERMISSION_REQUESTLOCATIONPERMISSION, REQUEST_REQUESTLOCATIONPERMISSION);
    }
  }

  static void onRequestPermissionsResult(LoadActivity target, int requestCode,
      int[] grantResults) {
    // Codes not listed fall to default and are ignored, so replies for other requests made by the
    // activity pass through untouched.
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
      case REQUEST_REQUESTLIVEPERMISSION:
        if (PermissionUtils.verifyPermissions(grantResults)) {
          target.requestLivePermission();
        } else if (!PermissionUtils.shouldShowRequestPermissionRationale(target, PERMISSION_REQUESTLIVEPERMISSION)) {
          target.showLivePermissionNeverAskAgain();
        } else {
          target.showLivePermissionDenied();
        }
        break;
      case REQUEST_REQUESTLOCATIONPERMISSION:
        if (PermissionUtils.verifyPermissions(grantResults)) {
          target.requestLocationPermission();
        } else if (!PermissionUtils.shouldShowRequestPermissionRationale(target, PERMISSION_REQUESTLOCATIONPERMISSION)) {
          target.showLocationNeverAskAgain();
        } else {
          target.showLocationDenied();
        }
        break;
      case REQUEST_REQUESTSENDMSGPERMISSION:
        if (PermissionUtils.verifyPermissions(grantResults)) {
          target.requestSendMsgPermission();
        } else if (!PermissionUtils.shouldShowRequestPermissionRationale(target, PERMISSION_REQUESTSENDMSGPERMISSION)) {
          target.showSendMsgPermissionNeverAskAgain();
        } else {
          target.showSendMsgPermissionDenied();
        }
        break;
      case REQUEST_REQUESTWRITESTORAGEPERMISSION:
        if (PermissionUtils.verifyPermissions(grantResults)) {
          target.requestWriteStoragePermission();
        } else if (!PermissionUtils.shouldShowRequestPermissionRationale(target, PERMISSION_REQUESTWRITESTORAGEPERMISSION)) {
          target.showWriteStoragePermissionNeverAskAgain();
        } else {
          target.showWriteStoragePermissionDenied();
        }
        break;
      default:
        break;
    }
  }
}
