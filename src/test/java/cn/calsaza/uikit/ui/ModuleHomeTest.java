/*
 * Robolectric tests that open ModuleHomeActivity for several modules and check what it shows and
 * where it routes, with data supplied through TestSupport (the `server` it stops, plus idleUntil,
 * texts and click). Each test launches the screen from a bare host activity, builds the started
 * intent into a live activity, then waits for the loaded content before asserting. The tests cover
 * four things: the title row and entries, the bottom bar and the fragments its tabs show or hide,
 * the more panel's routes, and city picking, either by hand or from the device location. The
 * bottom bar names cached in RealmUtils are the only state checked after several screens have been
 * opened.
 */
package cn.calsaza.uikit.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.pm.PackageManager;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationManager;
import android.widget.ListView;
import android.app.Fragment;
import android.content.Intent;
import android.view.View;

import cn.calsaza.nativeui.city.CitySelectActivity;
import cn.calsaza.nativeui.realm.HomeBottomNav;
import cn.calsaza.nativeui.realm.RealmUtils;
import cn.calsaza.uikit.R;
import cn.calsaza.uikit.TestSupport;
import cn.calsaza.uikit.ui.home.HomeActivity;
import cn.calsaza.uikit.ui.home.HomeBFragment;
import cn.calsaza.uikit.ui.home.PageLoadFragment;
import cn.calsaza.uikit.ui.house.HouseHomeFragment;
import cn.calsaza.uikit.ui.takeout.TakeOutHomeActivity;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Locale;
import java.util.stream.Collectors;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class ModuleHomeTest extends TestSupport {

    /**
     * A plain activity used only as a launcher; tests read the intents it started through its
     * shadow, one per getNextStartedActivity call.
     */
    private final Activity host = Robolectric.buildActivity(Activity.class).setup().get();

    public ModuleHomeTest() throws Exception {
    }

    @Test
    public void moduleHomeShowsTitleEntriesAndCachedBottomBar() throws Exception {
        // Each row holds a title, a module code, and an entry text the module home must show
        // before any city is picked.
        for (String[] module : new String[][]{{"房产", "house", "深圳新房"}, {"招聘", "job", "深圳全职"},
                {"二手", "info", "深圳二手车"}, {"贴吧", "tieba", "深圳吧"}}) {
            ModuleHomeActivity activity = open(host, module[0], module[1]);
            View root = activity.findViewById(R.id.layout_root);
            // Entries and bottom bar labels arrive asynchronously, so the order check waits until
            // all three expected texts are present.
            idleUntil(() -> texts(root).containsAll(Arrays.asList(module[2], "我的", "更多")));
            // Layout order is title, more toggle, city picker, then the first entry; a layout
            // change that moves any of these breaks this assertion.
            assertEquals(Arrays.asList(module[0], "更多", "选择城市", module[2]), texts(root).subList(0, 4));
            assertTrue(texts(activity.findViewById(R.id.layout_bottom_nav_bar)).containsAll(Arrays.asList("首页", "资讯", "发布", "消息", "我的")));
        }
        // After four module homes have loaded, the cache must hold the five tabs exactly once, so
        // each load has to replace the stored bar rather than add to it.
        List<String> cached = RealmUtils.getInstance().findAll(HomeBottomNav.class).stream().map(HomeBottomNav::getName).collect(Collectors.toList());
        assertEquals(Arrays.asList("首页", "资讯", "发布", "消息", "我的"), cached);
    }

    @Test
    public void bottomBarTabsShowEachPageOnceAndSwapLooks() throws Exception {
        ModuleHomeActivity activity = open(host, "房产", "house");
        View bar = activity.findViewById(R.id.layout_bottom_nav_bar);
        idleUntil(() -> texts(bar).contains("资讯"));
        // The home tab starts selected before any click.
        assertTrue(activity.findViewById(R.id.layout_nav_home).isSelected());

        click(bar, "资讯");
        // Clicking a web tab adds exactly one PageLoadFragment beside the module's home fragment.
        idleUntil(() -> pages(activity).size() == 1);
        Fragment news = pages(activity).get(0);
        assertEquals("https://m.example.cn/news", shadowOf((android.webkit.WebView) news.getView()).getLastLoadedUrl());
        // home() still finds the fragment (its get() throws if none exists), so switching tabs
        // hides the home fragment rather than removing it.
        assertFalse(home(activity).isVisible());
        assertTrue(activity.findViewById(R.id.layout_nav2).isSelected());
        assertFalse(activity.findViewById(R.id.layout_nav_home).isSelected());

        // A second click on the already selected tab must not add another page, so two clicks
        // still leave only one new fragment, two pages in all.
        click(bar, "发布");
        click(bar, "发布");
        idleUntil(() -> pages(activity).size() == 2);
        // The publish tab swaps to its selected icon instead of using setSelected like the other
        // tabs.
        assertTrue(activity.findViewById(R.id.iv_nav3_selected).isShown());
        assertFalse(news.isVisible());

        // Returning to 资讯 reuses the same fragment instance, so the page count stays at 2 and the
        // selected publish icon goes away.
        click(bar, "资讯");
        idleUntil(news::isVisible);
        assertEquals(2, pages(activity).size());
        assertFalse(activity.findViewById(R.id.iv_nav3_selected).isShown());

        click(bar, "首页");
        idleUntil(() -> home(activity).isVisible());
        assertTrue(activity.findViewById(R.id.layout_nav_home).isSelected());
    }

    @Test
    public void morePanelTogglesAndRoutesEachKindOfModule() throws Exception {
        ModuleHomeActivity activity = open(host, "房产", "house");
        View more = activity.findViewById(R.id.check_more);
        View panel = activity.findViewById(R.id.layout_more_module);
        idleUntil(more::isShown);
        // The first click opens the panel once its items have loaded, and the second click closes
        // it.
        more.performClick();
        idleUntil(() -> texts(panel).contains("活动"));
        more.performClick();
        assertFalse(panel.isShown());

        // Each row holds a panel label and the activity class that choosing it should start; null
        // for 房产 because that is the module already open, so nothing starts.
        String[][] routes = {{"房产", null}, {"招聘", ModuleHomeActivity.class.getName()},
                {"外卖", TakeOutHomeActivity.class.getName()}, {"活动", LoadActivity.class.getName()}};
        for (String[] route : routes) {
            more.performClick();
            // The result of click serves as the wait condition, so the click is retried until it
            // reports success.
            idleUntil(() -> click(panel, route[0]));
            assertFalse(panel.isShown());
            Intent started = shadowOf(activity).getNextStartedActivity();
            // getNextStartedActivity consumes the intent, so each row sees only the start caused
            // by its own click.
            assertEquals(route[1], started == null ? null : started.getComponent().getClassName());
            if (started != null && route[1].equals(ModuleHomeActivity.class.getName())) {
                // Another module opens a new ModuleHomeActivity that carries its code, here job
                // for 招聘.
                assertEquals("job", started.getStringExtra(ModuleHomeActivity.EXTRA_MODULE_CODE));
            }
        }

        more.performClick();
        idleUntil(() -> click(panel, "首页"));
        // peekNextStartedActivity waits for the start without consuming the intent, which is then
        // read once to build HomeActivity.
        idleUntil(() -> shadowOf(activity).peekNextStartedActivity() != null);
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class, shadowOf(activity).getNextStartedActivity()).setup().get();
        assertTrue(home.getFragmentManager().findFragmentById(android.R.id.content) instanceof HomeBFragment);
    }

    @Test
    public void moreEntryIsHiddenWhenTheListFails() throws Exception {
        ModuleHomeActivity activity = open(host, "房产", "house");
        View more = activity.findViewById(R.id.check_more);
        idleUntil(more::isShown);
        // With the server stopped, running initData again makes the more-list call fail, and the
        // toggle must then go from shown to GONE.
        server.stop();
        activity.initData();
        idleUntil(() -> more.getVisibility() == View.GONE);
    }

    @Test
    public void pickedCityReloadsTheModuleHomeEntries() throws Exception {
        ModuleHomeActivity activity = open(host, "房产", "house");
        View root = activity.findViewById(R.id.layout_root);
        idleUntil(() -> texts(root).contains("深圳新房"));
        click(root, "选择城市");
        // The city picker is started from this screen, so it is built from the intent the module
        // home started.
        CitySelectActivity cities = Robolectric.buildActivity(CitySelectActivity.class, shadowOf(activity).getNextStartedActivity()).setup().get();
        ListView cityList = cities.findViewById(R.id.list_city);
        idleUntil(() -> cityList.getCount() == 3);
        // Picks position 1, the second of the three cities; the picker must finish and the module
        // home must reload that city's entries, replacing the old ones.
        cityList.performItemClick(null, 1, 1);
        assertTrue(cities.isFinishing());
        idleUntil(() -> texts(root).contains("广州新房"));
        assertTrue(texts(root).contains("广州"));
        assertFalse(texts(root).contains("深圳新房"));
    }

    @Test
    @Config(shadows = CityGeocoder.class)
    public void locateAsksForLocationAndPicksTheDevicesCity() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // Built without an intent, the picker still loads its three-city list before locating
        // starts.
        CitySelectActivity cities = Robolectric.buildActivity(CitySelectActivity.class).setup().get();
        ListView cityList = cities.findViewById(R.id.list_city);
        idleUntil(() -> cityList.getCount() == 3);
        cities.findViewById(R.id.tv_locate).performClick();
        ShadowActivity.PermissionsRequest request = shadowOf(cities).getLastRequestedPermission();
        // With the rationale flag true, a denial counts as an ordinary refusal: the picker shows
        // the refusal toast and stays open.
        shadowOf(app.getPackageManager()).setShouldShowRequestPermissionRationale(Manifest.permission.ACCESS_FINE_LOCATION, true);
        cities.onRequestPermissionsResult(request.requestCode, request.requestedPermissions,
                new int[]{PackageManager.PERMISSION_DENIED, PackageManager.PERMISSION_DENIED});
        assertEquals("已拒绝定位权限", ShadowToast.getTextOfLatestToast());
        assertFalse(cities.isFinishing());

        // Latitude 23.13 is above 22.8, so CityGeocoder answers 广州市, and the picker must store the
        // city whose domain is gz and then finish.
        Location location = new Location(LocationManager.NETWORK_PROVIDER);
        location.setLatitude(23.13);
        location.setLongitude(113.26);
        shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE)).setLastKnownLocation(LocationManager.NETWORK_PROVIDER, location);
        cities.onRequestPermissionsResult(request.requestCode, request.requestedPermissions,
                new int[]{PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_GRANTED});
        assertTrue(cities.isFinishing());
        // The picked city is read back through the application context, so the choice outlives the
        // finished picker.
        assertEquals("gz", CitySelectActivity.getCurrentCity(app).getDomain());
    }

    /** The platform geocoder: a latitude north of 22.8 lies in 广州, else in 深圳. */
    @Implements(Geocoder.class)
    public static class CityGeocoder {
        /**
         * Replaces the platform lookup; longitude and maxResults are ignored and exactly one
         * address is returned.
         */
        @Implementation
        protected List<Address> getFromLocation(double latitude, double longitude, int maxResults) {
            Address address = new Address(Locale.CHINA);
            address.setLocality(latitude > 22.8 ? "广州市" : "深圳市");
            return Collections.singletonList(address);
        }
    }

    /**
     * Launches through the activity's own static open, so the intent carries whatever extras that
     * method sets, then builds the started intent into a resumed activity.
     */
    static ModuleHomeActivity open(Activity host, String title, String code) {
        ModuleHomeActivity.open(host, title, code, "");
        return Robolectric.buildActivity(ModuleHomeActivity.class, shadowOf(host).getNextStartedActivity()).setup().get();
    }

    private static Fragment home(Activity activity) {
        // findFirst().get() throws when no HouseHomeFragment is attached, so a call to this method
        // also asserts that the home fragment is present.
        return activity.getFragmentManager().getFragments().stream().filter(f -> f instanceof HouseHomeFragment).findFirst().get();
    }

    private static List<Fragment> pages(Activity activity) {
        // Collected in fragment manager order, so the first tab page opened comes first.
        return activity.getFragmentManager().getFragments().stream().filter(f -> f instanceof PageLoadFragment).collect(Collectors.toList());
    }
}
