/*
 * Gates CitySelectActivity's location work behind the fine and coarse location runtime
 * permissions. The activity calls requestLocationPermissionWithPermissionCheck, which runs
 * requestLocationPermission at once if both are held and otherwise asks the system. The activity
 * must forward its permission result to onRequestPermissionsResult, which picks the granted,
 * never-ask-again or denied callback.
 */
package cn.calsaza.nativeui.city;

import android.support.v4.app.ActivityCompat;

import permissions.dispatcher.PermissionUtils;

final class CitySelectActivityPermissionsDispatcher {
    /**
     * The request code ties the system's answer back to this request; results with any other code
     * fall through the switch and are ignored.
     */
    private static final int REQUEST_REQUESTLOCATIONPERMISSION = 2;

    private static final String[] PERMISSION_REQUESTLOCATIONPERMISSION = new String[]{"android.permission.ACCESS_FINE_LOCATION", "android.permission.ACCESS_COARSE_LOCATION"};

    private CitySelectActivityPermissionsDispatcher() {
    }

    static void requestLocationPermissionWithPermissionCheck(CitySelectActivity target) {
        if(PermissionUtils.hasSelfPermissions(target, PERMISSION_REQUESTLOCATIONPERMISSION)) {
            target.requestLocationPermission();
        } else {
            ActivityCompat.requestPermissions(target, PERMISSION_REQUESTLOCATIONPERMISSION, REQUEST_REQUESTLOCATIONPERMISSION);
        }
    }

    static void onRequestPermissionsResult(CitySelectActivity target, int requestCode, int[] grantResults) {
        switch(requestCode) {
            case REQUEST_REQUESTLOCATIONPERMISSION:
                if(PermissionUtils.verifyPermissions(grantResults)) {
                    target.requestLocationPermission();
                } else if(!PermissionUtils.shouldShowRequestPermissionRationale(target, PERMISSION_REQUESTLOCATIONPERMISSION)) {
                    target.showLocationNeverAskAgain();
                } else {
                    target.showLocationDenied();
                }
                break;
        }
    }

}
