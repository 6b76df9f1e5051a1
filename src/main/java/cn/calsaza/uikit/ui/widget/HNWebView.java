/*
 * Web view shared by the web screens. It turns page requests for camera, camera plus microphone,
 * geolocation, sms: links and downloads into a NEED_* code for its Host. Each callback first
 * stores what finishing the request needs in a field, then calls host.onPageNeed. When the Host's
 * permission flow ends, it calls grant or refuse with the same code, and those read the stored
 * fields. Only the latest request of each kind is kept, so a second one before the answer replaces
 * the first.
 */
package cn.calsaza.uikit.ui.widget;

import android.app.DownloadManager;
import android.content.Context;
import android.net.Uri;
import android.os.Environment;
import android.telephony.SmsManager;
import android.webkit.GeolocationPermissions;
import android.webkit.PermissionRequest;
import android.webkit.URLUtil;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import cn.calsaza.uikit.R;
import cn.calsaza.uikit.base.BaseActivity;

import java.util.Arrays;

/**
 * 网页界面共用的 WebView. 页面的相机/直播请求, 定位请求, sms: 链接和下载都先交给界面 (Host) 去申请权限,
 * 权限结果里 grant (执行) 或 refuse (拒绝并提示).
 */
public class HNWebView extends WebView {

    /**
     * The NEED_* values double as indexes into NEED_NAMES, so they must stay 0 to 4 in the same
     * order.
     */
    public static final int NEED_CAMERA = 0;
    public static final int NEED_LIVE = 1;
    public static final int NEED_LOCATION = 2;
    public static final int NEED_SMS = 3;
    public static final int NEED_DOWNLOAD = 4;

    /**
     * 各需要对应的权限名称, 按 NEED_* 排列
     */
    private static final int[] NEED_NAMES = {R.string.permission_camera, R.string.permission_live,
            R.string.permission_location, R.string.permission_sms, R.string.permission_storage};

    /**
     * 网页界面: 页面有需要时按 NEED_* 申请权限, 各 dispatcher 在权限结果里调用下面的方法
     */
    public interface Host {
        HNWebView getWebView();

        /**
         * Called after the pending request is stored. The Host asks for the permission, and then
         * one of the default methods below answers the page.
         */
        void onPageNeed(int need);

        default void requestCameraPermission() {
            getWebView().grant(NEED_CAMERA);
        }

        default void showCameraPermissionDenied() {
            getWebView().refuse(NEED_CAMERA, false);
        }

        default void showCameraPermissionNeverAskAgain() {
            getWebView().refuse(NEED_CAMERA, true);
        }

        default void requestLivePermission() {
            getWebView().grant(NEED_LIVE);
        }

        default void showLivePermissionDenied() {
            getWebView().refuse(NEED_LIVE, false);
        }

        default void showLivePermissionNeverAskAgain() {
            getWebView().refuse(NEED_LIVE, true);
        }

        default void requestLocationPermission() {
            getWebView().grant(NEED_LOCATION);
        }

        default void showLocationDenied() {
            getWebView().refuse(NEED_LOCATION, false);
        }

        default void showLocationNeverAskAgain() {
            getWebView().refuse(NEED_LOCATION, true);
        }

        default void requestSendMsgPermission() {
            getWebView().grant(NEED_SMS);
        }

        default void showSendMsgPermissionDenied() {
            getWebView().refuse(NEED_SMS, false);
        }

        default void showSendMsgPermissionNeverAskAgain() {
            getWebView().refuse(NEED_SMS, true);
        }

        default void requestWriteStoragePermission() {
            getWebView().grant(NEED_DOWNLOAD);
        }

        default void showWriteStoragePermissionDenied() {
            getWebView().refuse(NEED_DOWNLOAD, false);
        }

        default void showWriteStoragePermissionNeverAskAgain() {
            getWebView().refuse(NEED_DOWNLOAD, true);
        }
    }

    /**
     * Set by the callbacks in the constructor and read by grant or refuse. grant and refuse
     * therefore expect the callback for that need to have fired first.
     */
    private PermissionRequest mMediaRequest;
    private GeolocationPermissions.Callback mGeolocationCallback;
    private String mGeolocationOrigin;
    private String mSmsUrl;
    private String mDownloadUrl;
    private String mDownloadName;

    public HNWebView(Context context, final Host host) {
        super(context);
        getSettings().setJavaScriptEnabled(true);
        getSettings().setGeolocationEnabled(true);
        setWebChromeClient(new WebChromeClient() {
            @Override
            public void onPermissionRequest(PermissionRequest request) {
                // 只要摄像头是拍照, 摄像头加麦克风是直播
                mMediaRequest = request;
                // Any request that includes audio capture, even without video, counts as live.
                boolean live = Arrays.asList(request.getResources()).contains(PermissionRequest.RESOURCE_AUDIO_CAPTURE);
                host.onPageNeed(live ? NEED_LIVE : NEED_CAMERA);
            }

            @Override
            public void onGeolocationPermissionsShowPrompt(String origin, GeolocationPermissions.Callback callback) {
                mGeolocationOrigin = origin;
                mGeolocationCallback = callback;
                host.onPageNeed(NEED_LOCATION);
            }
        });
        setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Non-sms URLs return false so the WebView loads them itself. Returning true keeps
                // an sms: link from loading and leaves it to the permission flow.
                if (!url.startsWith("sms:")) {
                    return false;
                }
                mSmsUrl = url;
                host.onPageNeed(NEED_SMS);
                return true;
            }
        });
        setDownloadListener((url, userAgent, contentDisposition, mimeType, contentLength) -> {
            mDownloadUrl = url;
            // The file name is guessed from the URL, Content-Disposition and MIME type, and it is
            // kept until the download is granted.
            mDownloadName = URLUtil.guessFileName(url, contentDisposition, mimeType);
            host.onPageNeed(NEED_DOWNLOAD);
        });
    }

    /**
     * 权限已有: 满足页面的需要
     */
    public void grant(int need) {
        switch (need) {
            case NEED_CAMERA:
            case NEED_LIVE:
                // Grants exactly the resources the page asked for: camera alone, or camera with
                // microphone.
                mMediaRequest.grant(mMediaRequest.getResources());
                break;
            case NEED_LOCATION:
                // allow is true and retain is false, so the permission applies to this prompt only
                // and is not remembered.
                mGeolocationCallback.invoke(mGeolocationOrigin, true, false);
                break;
            case NEED_SMS:
                // sms:NUMBER?body=TEXT
                String[] parts = Uri.parse(mSmsUrl).getEncodedSchemeSpecificPart().split("\\?", 2);
                // Example: sms:123?body=a%20b splits at the first ? into 123 and body=a%20b. The
                // body drops its body= prefix and decodes to "a b". A link with no ? sends an
                // empty body.
                String body = parts.length > 1 ? Uri.decode(parts[1].replaceFirst("^body=", "")) : "";
                SmsManager.getDefault().sendTextMessage(Uri.decode(parts[0]), null, body, null, null);
                break;
            case NEED_DOWNLOAD:
                // The file is saved under the guessed name in the public Downloads directory,
                // queued with the system DownloadManager.
                DownloadManager.Request request = new DownloadManager.Request(Uri.parse(mDownloadUrl))
                        .setDestinationInExternalPublicDir(Environment.DIRECTORY_DOWNLOADS, mDownloadName);
                ((DownloadManager) getContext().getSystemService(Context.DOWNLOAD_SERVICE)).enqueue(request);
                break;
        }
    }

    /**
     * 权限被拒: 拒绝页面并提示
     */
    public void refuse(int need, boolean neverAsk) {
        // Only media and location have a pending callback to answer; refused sms and download
        // needs are just dropped.
        if (need == NEED_CAMERA || need == NEED_LIVE) {
            mMediaRequest.deny();
        } else if (need == NEED_LOCATION) {
            mGeolocationCallback.invoke(mGeolocationOrigin, false, false);
        }
        // need indexes NEED_NAMES, so it must be a NEED_* value. neverAsk is passed on to the
        // toast together with the permission's name.
        BaseActivity.toastPermission(getContext(), NEED_NAMES[need], neverAsk);
    }
}
