/*
 * Robolectric tests for the three hosts of HNWebView: LoadActivity, PageLoadFragment inside a bare
 * activity, and TakeOutHomeActivity. Each test checks that the host loads the given URL and then
 * drives the page's requests through the shadow's chrome client, web client and download listener.
 * These requests are camera and microphone access, location prompts, sms links and file downloads.
 * Media records how a media request was answered and `allowed` records the last geolocation
 * answer, so assertions read the outcome from these rather than from the host. Permissions are
 * either granted up front or answered by calling onRequestPermissionsResult with chosen results.
 */
package cn.calsaza.uikit.ui;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.DownloadManager;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Looper;
import android.telephony.SmsManager;
import android.view.ViewGroup;
import android.webkit.GeolocationPermissions;
import android.webkit.PermissionRequest;
import android.widget.TextView;

import cn.calsaza.uikit.R;
import cn.calsaza.uikit.ui.home.PageLoadFragment;
import cn.calsaza.uikit.ui.takeout.TakeOutHomeActivity;
import cn.calsaza.uikit.ui.widget.HNWebView;

import java.util.Objects;
import java.util.stream.LongStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWebView;

@RunWith(RobolectricTestRunner.class)
public class WebPageTest {

    private static final String URL = "https://m.example.cn/page";
    /**
     * Granting all six up front lets the hosts act without a permission request.
     */
    private static final String[] ALL = {Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO,
            Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION,
            Manifest.permission.SEND_SMS, Manifest.permission.WRITE_EXTERNAL_STORAGE};

    private final Application app = RuntimeEnvironment.getApplication();
    private final Activity host = Robolectric.buildActivity(Activity.class).setup().get();
    /**
     * A request for the camera alone, beside one for camera and microphone together, checks that
     * each is granted exactly what it asked for.
     */
    private final Media camera = new Media(PermissionRequest.RESOURCE_VIDEO_CAPTURE);
    private final Media live = new Media(PermissionRequest.RESOURCE_VIDEO_CAPTURE, PermissionRequest.RESOURCE_AUDIO_CAPTURE);
    /**
     * A one-element array so the lambda can write to it; null means the location prompt was never
     * answered.
     */
    private final Boolean[] allowed = {null};
    private final GeolocationPermissions.Callback geolocation = (origin, allow, retain) -> allowed[0] = allow;

    @Test
    public void loadActivityGrantsEachPageNeed() {
        shadowOf(app).grantPermissions(ALL);
        // The activity's web view is the first child of its content frame.
        HNWebView web = (HNWebView) ((ViewGroup) openLoadActivity().findViewById(android.R.id.content)).getChildAt(0);
        assertEquals(URL, shadowOf(web).getLastLoadedUrl());
        askAll(web);
        assertArrayEquals(camera.getResources(), camera.granted);
        assertArrayEquals(live.getResources(), live.granted);
        assertEquals(Boolean.TRUE, allowed[0]);
        assertSmsAndDownload();
    }

    @Test
    public void loadActivityRefusesWhenDeniedOrNeverAsk() {
        // Nothing is granted here, so every page request goes through the runtime permission flow.
        LoadActivity activity = openLoadActivity();
        ShadowActivity shadow = shadowOf(activity);
        HNWebView web = (HNWebView) ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0);
        shadowOf(web).getWebChromeClient().onPermissionRequest(live);
        ShadowActivity.PermissionsRequest request = shadow.getLastRequestedPermission();
        // Camera and microphone are requested together, in that order.
        assertArrayEquals(new String[]{Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO}, request.requestedPermissions);
        // The camera is denied and its rationale flag is true, so the whole request is refused as
        // a plain denial even though the microphone was granted.
        shadowOf(app.getPackageManager()).setShouldShowRequestPermissionRationale(Manifest.permission.CAMERA, true);
        activity.onRequestPermissionsResult(request.requestCode, request.requestedPermissions,
                new int[]{PackageManager.PERMISSION_DENIED, PackageManager.PERMISSION_GRANTED});
        assertTrue(live.denied);
        assertEquals(app.getString(R.string.permission_denied, "相机和麦克风"), ShadowToast.getTextOfLatestToast());

        // With the rationale flag false, the denial is reported with the never-ask text, and the
        // page's location prompt is answered false.
        shadowOf(app.getPackageManager()).setShouldShowRequestPermissionRationale(Manifest.permission.CAMERA, false);
        shadowOf(web).getWebChromeClient().onGeolocationPermissionsShowPrompt("o", geolocation);
        request = shadow.getLastRequestedPermission();
        activity.onRequestPermissionsResult(request.requestCode, request.requestedPermissions,
                new int[]{PackageManager.PERMISSION_DENIED, PackageManager.PERMISSION_DENIED});
        assertEquals(Boolean.FALSE, allowed[0]);
        assertEquals(app.getString(R.string.permission_never_ask, "定位"), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void pageLoadFragmentGrantsEachPageNeedButLocation() {
        PageLoadFragment fragment = PageLoadFragment.newInstance(URL);
        // commitNow makes the fragment's view exist before the next line reads it.
        host.getFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        HNWebView web = (HNWebView) fragment.getView();
        assertEquals(URL, shadowOf(web).getLastLoadedUrl());

        // Granted only after the fragment is attached, so the later requests find every permission
        // held.
        shadowOf(app).grantPermissions(ALL);
        askAll(web);
        assertArrayEquals(camera.getResources(), camera.granted);
        assertArrayEquals(live.getResources(), live.granted);
        assertSmsAndDownload();
        // a tab page leaves the page's location prompt unanswered
        assertEquals(null, allowed[0]);
    }

    @Test
    public void takeOutHomeShowsItsPageAndAllowsLocation() {
        shadowOf(app).grantPermissions(ALL);
        // The waimai code routes to TakeOutHomeActivity instead of a module home; the title passed
        // in becomes that screen's title text.
        ModuleHomeActivity.open(host, "外卖", "waimai", URL);
        Intent started = shadowOf(host).getNextStartedActivity();
        assertEquals(TakeOutHomeActivity.class.getName(), started.getComponent().getClassName());
        Activity activity = Robolectric.buildActivity(TakeOutHomeActivity.class, started).setup().get();
        assertEquals("外卖", ((TextView) activity.findViewById(R.id.tv_title)).getText().toString());
        HNWebView web = (HNWebView) ((ViewGroup) activity.findViewById(R.id.frameLayout_takeout)).getChildAt(0);
        assertEquals(URL, shadowOf(web).getLastLoadedUrl());
        shadowOf(web).getWebChromeClient().onGeolocationPermissionsShowPrompt("o", geolocation);
        // With permissions held, the take-out page's location prompt is answered true.
        assertEquals(Boolean.TRUE, allowed[0]);
    }

    private LoadActivity openLoadActivity() {
        LoadActivity.open(host, URL);
        return Robolectric.buildActivity(LoadActivity.class, shadowOf(host).getNextStartedActivity()).setup().get();
    }

    private void askAll(HNWebView web) {
        ShadowWebView shadow = shadowOf(web);
        shadow.getWebChromeClient().onPermissionRequest(camera);
        shadow.getWebChromeClient().onPermissionRequest(live);
        shadow.getWebChromeClient().onGeolocationPermissionsShowPrompt("o", geolocation);
        // true means the web view does not load the sms link itself; the body is percent-encoded,
        // and the send is expected to carry it decoded, with %20 as a space.
        assertTrue(shadow.getWebViewClient().shouldOverrideUrlLoading(web, "sms:10086?body=%E4%BD%A0%E5%A5%BD%20hi"));
        // An apk download with a content length of 1, which must lead to one enqueued download
        // request.
        shadow.getDownloadListener().onDownloadStart("https://m.example.cn/app.apk", "", "", "application/vnd.android.package-archive", 1);
        // Runs work posted to the main looper so the text message and the download exist before
        // they are checked.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private void assertSmsAndDownload() {
        // The link's number becomes the destination of a text sent directly through SmsManager.
        assertEquals("10086", shadowOf(SmsManager.getDefault()).getLastSentTextMessageParams().getDestinationAddress());
        assertEquals("你好 hi", shadowOf(SmsManager.getDefault()).getLastSentTextMessageParams().getText());
        DownloadManager downloads = (DownloadManager) app.getSystemService(android.content.Context.DOWNLOAD_SERVICE);
        // Exactly one download request is expected per test.
        assertEquals(1, shadowOf(downloads).getRequestCount());
        // the shadow's request ids go on counting across tests
        DownloadManager.Request request = LongStream.range(0, 100).mapToObj(shadowOf(downloads)::getRequest)
                .filter(Objects::nonNull).findFirst().get();
        Uri destination = shadowOf(request).getDestination();
        // The file is expected under a Download folder, named after the URL's last path segment;
        // the path is the failure message, so a failure shows it.
        assertTrue(destination.getPath(), destination.getPath().endsWith("Download/app.apk"));
    }

    /**
     * A fake page request that records the resources passed to grant and whether deny was called,
     * so tests can read how the host answered.
     */
    private static final class Media extends PermissionRequest {
        private final String[] mResources;
        String[] granted;
        boolean denied;

        Media(String... resources) {
            mResources = resources;
        }

        @Override
        public Uri getOrigin() {
            // A fixed origin, the test page's URL.
            return Uri.parse(URL);
        }

        @Override
        public String[] getResources() {
            return mResources;
        }

        @Override
        public void grant(String[] resources) {
            granted = resources;
        }

        @Override
        public void deny() {
            denied = true;
        }
    }
}
