/*
 * Gates four PageLoadFragment actions behind runtime permissions: sending SMS, live with camera
 * and microphone, camera, and write storage. Each WithPermissionCheck method calls the fragment's
 * action directly when all of its permissions are held, or else asks the system with that action's
 * own request code. The fragment must pass its onRequestPermissionsResult to this class, which
 * maps the code back to the action. It repeats the action on a grant, or calls the matching
 * never-ask-again or denied handler. Each action is tied to one code and one permission array, so
 * adding an action needs a new code, array, request method and switch case.
 */
package cn.calsaza.uikit.ui.home;

import permissions.dispatcher.PermissionUtils;

@Deprecated
final class PageLoadFragmentPermissionsDispatcher {

    /**
     * Codes 7 to 10 must stay distinct from one another, because the switch in
     * onRequestPermissionsResult is keyed only on the code.
     */
    private static final int REQUEST_REQUESTCAMERAPERMISSION = 7;

    private static final int REQUEST_REQUESTLIVEPERMISSION = 8;

    private static final int REQUEST_REQUESTSENDMSGPERMISSION = 9;

    private static final int REQUEST_REQUESTWRITESTORAGEPERMISSION = 10;

    private static final String[] PERMISSION_REQUESTCAMERAPERMISSION = new String[]{"android.permission.CAMERA"};

    /**
     * The live action needs both permissions: if either one is missing, both are requested
     * together, and the grant check then covers every returned result.
     */
    private static final String[] PERMISSION_REQUESTLIVEPERMISSION = new String[]{"android.permission.CAMERA", "android.permission.RECORD_AUDIO"};

    private static final String[] PERMISSION_REQUESTSENDMSGPERMISSION = new String[]{"android.permission.SEND_SMS"};

    private static final String[] PERMISSION_REQUESTWRITESTORAGEPERMISSION = new String[]{"android.permission.WRITE_EXTERNAL_STORAGE"};

    private PageLoadFragmentPermissionsDispatcher() {
    }

    /**
     * When the permission is held, the action runs inside this call; otherwise it runs later, from
     * onRequestPermissionsResult, and then only if the user grants it.
     */
    static void requestSendMsgPermissionWithPermissionCheck(PageLoadFragment target) {
        if (PermissionUtils.hasSelfPermissions(target.getActivity(), PERMISSION_REQUESTSENDMSGPERMISSION)) {
            target.requestSendMsgPermission();
        } else {
            PermissionUtils.requestPermissions(target, PERMISSION_REQUESTSENDMSGPERMISSION, REQUEST_REQUESTSENDMSGPERMISSION);
        }
    }

    static void requestLivePermissionWithPermissionCheck(PageLoadFragment target) {
        if (PermissionUtils.hasSelfPermissions(target.getActivity(), PERMISSION_REQUESTLIVEPERMISSION)) {
            target.requestLivePermission();
        } else {
            PermissionUtils.requestPermissions(target, PERMISSION_REQUESTLIVEPERMISSION, REQUEST_REQUESTLIVEPERMISSION);
        }
    }

    static void requestCameraPermissionWithPermissionCheck(PageLoadFragment target) {
        if (PermissionUtils.hasSelfPermissions(target.getActivity(), PERMISSION_REQUESTCAMERAPERMISSION)) {
            target.requestCameraPermission();
        } else {
            PermissionUtils.requestPermissions(target, PERMISSION_REQUESTCAMERAPERMISSION, REQUEST_REQUESTCAMERAPERMISSION);
        }
    }

    static void requestWriteStoragePermissionWithPermissionCheck(PageLoadFragment target) {
        if (PermissionUtils.hasSelfPermissions(target.getActivity(), PERMISSION_REQUESTWRITESTORAGEPERMISSION)) {
            target.requestWriteStoragePermission();
        } else {
            PermissionUtils.requestPermissions(target, PERMISSION_REQUESTWRITESTORAGEPERMISSION, REQUEST_REQUESTWRITESTORAGEPERMISSION);
        }
    }

    /**
     * grantResults holds one entry per permission in the request, in the same order, as Android
     * passes them to the fragment.
     */
    static void onRequestPermissionsResult(PageLoadFragment target, int requestCode, int[] grantResults) {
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
            // Codes from other requests land here and are ignored.
            default:
                break;
        }
    }
}
