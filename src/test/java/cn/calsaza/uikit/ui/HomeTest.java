/*
 * Robolectric tests of HomeActivity against the stub backend. The first starts it from the
 * launcher intent and waits for the backend's entries. It then checks the texts shown and that
 * clicks open the house module, the LoadActivity and the camera. The second opens skin B and
 * refuses the camera permission twice, with and without rationale, checking each toast before
 * granting.
 */
package cn.calsaza.uikit.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.provider.MediaStore;
import android.view.View;

import cn.calsaza.uikit.TestSupport;
import cn.calsaza.uikit.ui.home.HomeAFragment;
import cn.calsaza.uikit.ui.home.HomeActivity;
import cn.calsaza.uikit.ui.home.HomeBFragment;

import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class HomeTest extends TestSupport {

    /**
     * Intent extra key under which the permission request carries the asked permission names; the
     * result below echoes them back.
     */
    private static final String NAMES = "android.content.pm.extra.REQUEST_PERMISSIONS_NAMES";

    private final Application app = RuntimeEnvironment.getApplication();

    public HomeTest() throws Exception {
    }

    /** The README's start command runs this test: it prints what the launcher's first screen shows. */
    @Test
    public void launcherHomeShowsEntriesAndOpensModules() throws Exception {
        Intent launcher = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class, launcher).setup().get();
        View root = home.findViewById(android.R.id.content);
        // The entries come from the backend, so the screen is polled until the last one shows.
        idleUntil(() -> texts(root).contains("深圳活动"));
        System.out.println("HomeActivity shows: " + texts(root));
        assertSame(HomeAFragment.class, home.getFragmentManager().findFragmentById(android.R.id.content).getClass());
        assertEquals(Arrays.asList("选择城市", "拍照", "找房", "招聘", "深圳活动"), texts(root));

        click(root, "找房");
        // The 找房 entry starts a module with code "house".
        assertEquals("house", shadowOf(home).getNextStartedActivity().getStringExtra(ModuleHomeActivity.EXTRA_MODULE_CODE));
        click(root, "深圳活动");
        assertEquals(LoadActivity.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
        // With camera already granted, the click goes straight to the capture intent.
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA);
        click(root, "拍照");
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, shadowOf(home).getNextStartedActivity().getAction());
    }

    @Test
    public void skinBCameraAsksAndToastsWhenRefused() {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        // Skin "B" selects HomeBFragment, as checked below.
        HomeActivity.open(host, "", "B");
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class, shadowOf(host).getNextStartedActivity()).setup().get();
        assertSame(HomeBFragment.class, home.getFragmentManager().findFragmentById(android.R.id.content).getClass());
        View root = home.findViewById(android.R.id.content);
        // Rationale true leads to the plain refusal toast; false leads to the toast asking the
        // user to allow it in settings.
        for (boolean rationale : new boolean[]{true, false}) {
            shadowOf(app.getPackageManager()).setShouldShowRequestPermissionRationale(Manifest.permission.CAMERA, rationale);
            click(root, "拍照");
            ShadowActivity.IntentForResult asked = shadowOf(home).getNextStartedActivityForResult();
            // Robolectric requests permissions by starting an activity for result, and this
            // supplies a denial as that activity's result.
            shadowOf(home).receiveResult(asked.intent, Activity.RESULT_OK, new Intent()
                    .putExtra(NAMES, asked.intent.getStringArrayExtra(NAMES))
                    .putExtra("android.content.pm.extra.REQUEST_PERMISSIONS_RESULTS", new int[]{PackageManager.PERMISSION_DENIED}));
            assertEquals(rationale ? "已拒绝相机权限" : "相机权限已被禁止，请在设置中允许", ShadowToast.getTextOfLatestToast());
        }
        // Clears queued intents so the next one read is the camera intent.
        shadowOf(home).clearNextStartedActivities();
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA);
        click(root, "拍照");
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, shadowOf(home).getNextStartedActivity().getAction());
    }
}
