/*
 * Robolectric tests of the list and pager adapters in a plain activity. FuncAdapter is checked for
 * each biz type: row tag, name text and click position. AutoFitPagerAdapter and
 * JobApplyPagerAdapter share checkPager, which fills three pages, shows them in a ViewPager and
 * removes the first. Glide is torn down after each test.
 */
package cn.calsaza.uikit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import cn.calsaza.nativeui.server.resp.FuncResp;
import cn.calsaza.uikit.ui.home.adapter.AutoFitPagerAdapter;
import cn.calsaza.uikit.ui.home.adapter.FuncAdapter;
import cn.calsaza.uikit.ui.home.adapter.JobApplyPagerAdapter;
import cn.calsaza.uikit.ui.widget.PageView;

import com.alibaba.fastjson.JSON;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.function.Consumer;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class AdapterTest {

    private final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();

    @After
    public void tearDown() {
        TestSupport.tearDownGlide();
    }

    @Test
    public void funcAdapterLayoutPerBizTypeNameAndClick() {
        // Expected tag of the second row for each biz type in types: 0 "home", 1 "house_home", 2
        // "resold_home", 3 "takeout_home", and 7 also "home".
        String[] tags = {"home", "house_home", "resold_home", "takeout_home", "home"};
        int[] types = {0, 1, 2, 3, 7};
        for (int i = 0; i < types.length; i++) {
            RecyclerView recycler = new RecyclerView(activity);
            recycler.setLayoutManager(new LinearLayoutManager(activity));
            FuncAdapter adapter = new FuncAdapter(activity, types[i]);
            List<Integer> clicked = new ArrayList<>();
            adapter.setOnClickFuncListener((view, position) -> clicked.add(position));
            adapter.refresh(JSON.parseArray("[{\"name\":\"找房\"},{\"name\":\"招聘\"}]", FuncResp.class));
            recycler.setAdapter(adapter);
            activity.setContentView(recycler);
            // Idling the main looper lets the RecyclerView lay out its rows.
            shadowOf(Looper.getMainLooper()).idle();

            View row = recycler.getChildAt(1);
            assertEquals(tags[i], row.getTag());
            assertEquals("招聘", ((TextView) row.findViewById(R.id.tv_func)).getText().toString());
            row.performClick();
            // Clicking the second row reports position 1, once.
            assertEquals(Arrays.asList(1), clicked);
        }
    }

    @Test
    public void pagerAdaptersShowRefreshAndRemovePages() {
        AutoFitPagerAdapter autoFit = new AutoFitPagerAdapter();
        checkPager(autoFit, autoFit::refresh, () -> autoFit.removePage(0));
        JobApplyPagerAdapter jobApply = new JobApplyPagerAdapter();
        checkPager(jobApply, jobApply::refresh, () -> jobApply.removePage(0));
        // AutoFit leaves a position past its pages empty instead of failing
        assertNull(autoFit.instantiateItem(new ViewPager(activity), 5));
    }

    /**
     * Both adapters must show the given pages in order and attach the page views as the pager's
     * children. After removal, the removed page's view must be detached.
     */
    private void checkPager(PagerAdapter adapter, Consumer<List<PageView>> refresh, Runnable removeFirst) {
        List<PageView> pages = new ArrayList<>();
        for (String title : new String[]{"全职", "兼职", "实习"}) {
            pages.add(new PageView(title, new TextView(activity)));
        }
        ViewPager pager = new ViewPager(activity);
        refresh.accept(pages);
        pager.setAdapter(adapter);
        activity.setContentView(pager);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(3, adapter.getCount());
        assertEquals("兼职", adapter.getPageTitle(1));
        assertSame(pages.get(0).getView(), pager.getChildAt(0));
        // Only two of the three views are attached, because the ViewPager's default offscreen
        // limit of one keeps just pages 0 and 1.
        assertEquals(2, pager.getChildCount());

        removeFirst.run();
        // Measuring runs the pager's populate pass, so its children follow the removal.
        pager.measure(0, 0);
        assertEquals(2, adapter.getCount());
        assertEquals("实习", adapter.getPageTitle(1));
        // The removed page's view is no longer attached to any parent.
        assertTrue(pages.get(0).getView().getParent() == null);
        assertSame(pages.get(1).getView(), pager.getChildAt(0));
    }
}
