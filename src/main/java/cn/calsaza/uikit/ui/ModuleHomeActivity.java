/*
 * Hosts one content module's home screen: a module-specific home fragment at bottom-nav position
 * 0, plus web-backed pages for the other bottom-nav items, which are added to the fragment manager
 * only when first opened. `open` picks the target activity and passes title, module code and URL
 * as extras. `onCreate` reads them, builds the views and the position-0 fragment, then fetches the
 * bottom-nav list and the "more modules" list. Page switches go through `refreshCurrentPage`,
 * which keeps `currentFragment` in sync. Every path that lands on position 0 (nav click, nav load,
 * resume, city event) calls `verifyHomeCityDomain`.
 */
package cn.calsaza.uikit.ui;

import android.app.Activity;
import android.app.Fragment;
import android.app.FragmentTransaction;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.calsaza.business.model.AppConfigModel;
import cn.calsaza.function.util.Logger;
import cn.calsaza.nativeui.common.callback.HNCallback;
import cn.calsaza.nativeui.common.error.HNError;
import cn.calsaza.nativeui.realm.HomeBottomNav;
import cn.calsaza.nativeui.realm.RealmUtils;
import cn.calsaza.nativeui.server.client.HNClientFactory;
import cn.calsaza.nativeui.server.client.HouseHomeClientFactory;
import cn.calsaza.nativeui.server.resp.BottomNavigationResp;
import cn.calsaza.nativeui.server.resp.FuncResp;
import cn.calsaza.nativeui.server.resp.MoreModuleResp;
import cn.calsaza.uikit.R;
import cn.calsaza.uikit.base.BaseActivity;
import cn.calsaza.uikit.base.BaseHomeFragment;
import cn.calsaza.uikit.model.SiteCity;
import cn.calsaza.uikit.ui.home.HNHomeFragment;
import cn.calsaza.uikit.ui.home.HomeActivity;
import cn.calsaza.uikit.ui.home.PageLoadFragment;
import cn.calsaza.uikit.ui.house.HouseHomeFragment;
import cn.calsaza.uikit.ui.post.PostHomeFragment;
import cn.calsaza.uikit.ui.recruit.RecruitHomeFragment;
import cn.calsaza.uikit.ui.resold.ResoldHomeFragment;
import cn.calsaza.uikit.ui.takeout.TakeOutHomeActivity;
import cn.calsaza.uikit.ui.widget.BottomNavBar;
import cn.calsaza.uikit.ui.widget.MoreModuleLayout;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class ModuleHomeActivity extends BaseActivity {
    /**
     * Intent extra keys written by `open` and read back in `onCreate`; a missing extra is read as
     * an empty string.
     */
    public static final String EXTRA_TITLE = "cn.calsaza.uikit.ui.recruit.ResoldHomeActivity.title";

    public static final String EXTRA_MODULE_CODE = "cn.calsaza.uikit.ui.recruit.ResoldHomeActivity.moduleCode";

    public static final String EXTRA_MODULE_URL = "cn.calsaza.uikit.ui.recruit.ResoldHomeActivity.moduleUrl";

    final String TAG = ModuleHomeActivity.class.getSimpleName();

    Context context;

    BottomNavBar bottomNavBar;

    /**
     * Bottom-nav entries from the last successful fetch; index i matches the page at index i in
     * `pageList`.
     */
    final List<BottomNavigationResp> navRespList = new ArrayList<>();

    /**
     * Index 0 is the module home fragment added in `initView`; indices 1..n-1 are appended when
     * the nav list loads.
     */
    final List<HNHomeFragment> pageList = new ArrayList<>();

    /**
     * `lastPosition` lets the nav bar deselect the previous item before the new one is
     * highlighted.
     */
    int currentPosition = 0;

    private int lastPosition = 0;

    /**
     * Whichever fragment is visible; `isCurrentPageHome` and `verifyHomeCityDomain` both depend on
     * it being kept current.
     */
    private Fragment currentFragment;

    private String moduleCode;

    private String moduleUrl;

    private String title;

    private MoreModuleLayout moreModuleLayout;

    private CheckBox moreCheck;

    private HNClientFactory clientFactory = new HNClientFactory();

    private HouseHomeClientFactory houseHomeClientFactory = new HouseHomeClientFactory();

    /**
     * 创建第一个fragment时，标记是否是第一次创建[共享房城市]域名处理[逻辑](首页fragment最先加载，其他页面不关心)
     */
    private static boolean isFirstOpen = true;

    /**
     * Ignores a null or destroyed caller, so a late callback cannot start an activity from a dead
     * screen.
     */
    public static void open(Activity activity, String title, String moduleCode, String moduleUrl) {
        if (activity == null || activity.isDestroyed()) {
            return;
        }
        Intent intent = routeIntent(activity, moduleCode);
        Bundle bundle = new Bundle();
        bundle.putString(EXTRA_TITLE, title);
        bundle.putString(EXTRA_MODULE_CODE, moduleCode);
        bundle.putString(EXTRA_MODULE_URL, moduleUrl);
        intent.putExtras(bundle);
        activity.startActivity(intent);
    }

    /**
     * Only the "waimai" code leaves this activity for `TakeOutHomeActivity`; every other code,
     * including unknown ones, reopens this class.
     */
    private static Intent routeIntent(Activity activity, String moduleCode) {
        if ("waimai".equals(moduleCode)) {
            return new Intent(activity, TakeOutHomeActivity.class);
        }
        return new Intent(activity, ModuleHomeActivity.class);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registered here and unregistered in `onDestroy`, so `onCityPicked` only receives events
        // while this instance exists.
        EventBus.getDefault().register(this);
        setContentView(R.layout.activity_module_home);
        context = getApplicationContext();
        // Extras must be read before `initView`, because the title text and the choice of home
        // fragment both come from them.
        if (getIntent() != null) {
            Bundle extras = getIntent().getExtras();
            title = extras == null ? "" : extras.getString(EXTRA_TITLE, "");
            moduleCode = extras == null ? "" : extras.getString(EXTRA_MODULE_CODE, "");
            moduleUrl = extras == null ? "" : extras.getString(EXTRA_MODULE_URL, "");
        }
        // `initView` must run first: the callbacks started in `initData` write to `bottomNavBar`,
        // `moreCheck` and `moreModuleLayout`.
        initView();
        initData();
    }

    @Override
    protected void registerStores() {

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        getSwipeBackLayout().setEnableGesture(true);
        registerStores();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // `isFirstOpen` is static, so it is shared by every instance in the process. The first
        // resume that lands on a module home only clears it and skips the check. Every later
        // resume on a home page runs `verifyHomeCityDomain`.
        if (isCurrentPageHome() && !isFirstOpen) {
            verifyHomeCityDomain();
        }
        if (isCurrentPageHome() && isFirstOpen) {
            isFirstOpen = false;
        }
    }

    /**
     * 城市选择界面选了城市: 当前是模块首页时按新城市刷新
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onCityPicked(SiteCity city) {
        // Only the module home fragments have `verifyCityDomain`; when a web page is showing, the
        // event is ignored.
        if (isCurrentPageHome()) {
            verifyHomeCityDomain();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    private boolean isCurrentPageHome() {
        return currentFragment instanceof HouseHomeFragment
                || currentFragment instanceof RecruitHomeFragment
                || currentFragment instanceof ResoldHomeFragment
                || currentFragment instanceof PostHomeFragment;
    }

    /**
     * Pads the root layout by the status-bar height so the content starts below the status bar.
     */
    private void initView() {
        LinearLayout layoutRoot = (LinearLayout) getView(R.id.layout_root);
        layoutRoot.setPadding(0, super.getStatusBarHeight(), 0, 0);

        ImageView ivBack = (ImageView) getView(R.id.iv_back);
        ivBack.setOnClickListener(view -> onBackPressed());
        TextView tvTitle = (TextView) getView(R.id.tv_title);
        tvTitle.setText(title);

        moreModuleLayout = (MoreModuleLayout) getView(R.id.layout_more_module);
        moreModuleLayout.setOnClickModuleListener((title, code, url) -> {
            if (isOriginModuleCode(code)) {
                // 是原生界面
                if (moduleCode.equals(code)) {
                    moreCheck.setChecked(false);
                    // 当前就在这个界面点击无效
                    return;
                }
                moreCheck.setChecked(false);
                // 跳转
                open(this, title, code, url);
            } else if (isHomeNavCode(code)) {
                moreCheck.setChecked(false);
                // 首页皮肤配置入口
                clientFactory.getAppConfigInfo(new HNCallback<AppConfigModel, HNError>() {
                    @Override
                    public void onSuccess(AppConfigModel model) {
                        if (model != null) {
                            HomeActivity.open(ModuleHomeActivity.this, url, model.getHomeSkin());
                        }
                    }

                    @Override
                    public void onFail(HNError error) {
                        HomeActivity.open(ModuleHomeActivity.this, url, "");
                    }
                });
            } else {
                moreCheck.setChecked(false);
                openDetailPage(url);
            }
        });

        moreCheck = (CheckBox) getView(R.id.check_more);
        moreCheck.setOnCheckedChangeListener((buttonView, isChecked) ->
                moreModuleLayout.setVisibility(isChecked ? View.VISIBLE : View.GONE));

        bottomNavBar = (BottomNavBar) getView(R.id.layout_bottom_nav_bar);
        //底部导航条菜单项点击监听
        bottomNavBar.setOnClickNavItemListener(position -> {
            // Repeated taps on the selected item do nothing, so the page is not hidden and shown
            // again.
            if (currentPosition == position) {
                return;
            }
            currentPosition = position;
            bottomNavBar.refreshBottomNavigationUnSelected(lastPosition);
            bottomNavBar.refreshBottomNavigationSelected(currentPosition);
            refreshCurrentPage(currentPosition);
            lastPosition = currentPosition;

            // Position 0 always holds the module home fragment, so this is the only position where
            // the city check applies.
            if (currentPosition == 0) {
                // 每次切换到首页都触发[共享房城市]域名处理[逻辑]
                verifyHomeCityDomain();
            }
        });

        // The module code picks the home fragment type. Only these four codes, with the matching
        // casts in `verifyHomeCityDomain`, give a home fragment.
        BaseHomeFragment fragment = null;
        if ("house".equals(moduleCode)) {
            fragment = HouseHomeFragment.newInstance(false);
        } else if ("job".equals(moduleCode)) {
            fragment = RecruitHomeFragment.newInstance();
        } else if ("info".equals(moduleCode)) {
            fragment = ResoldHomeFragment.newInstance();
        } else if ("tieba".equals(moduleCode)) {
            fragment = PostHomeFragment.newInstance();
        }

        // Marked first-load, but the flag is never read for index 0, because the fragment is added
        // directly below and `refreshCurrentPage` only shows position 0.
        pageList.add(new HNHomeFragment(fragment, true));
        FragmentTransaction transaction = getFragmentManager().beginTransaction();
        currentFragment = fragment;
        transaction.add(R.id.frameLayout_home, currentFragment).commit();
    }

    private void openDetailPage(String url) {
        // Modules with an empty URL open nothing.
        if (TextUtils.isEmpty(url)) {
            return;
        }
        LoadActivity.open(this, url);
    }

    @Override
    protected void initData() {
        // The nav fetch and the more-module fetch are independent, and their callbacks may arrive
        // in either order.
        refreshBottomNavigationInfosWithFresh();

        houseHomeClientFactory.getMoreModuleList(new HNCallback<List<MoreModuleResp>, HNError>() {
            @Override
            public void onSuccess(List<MoreModuleResp> list) {
                // Returns before touching any views when `moreCheck` is unset.
                if (moreCheck == null) {
                    return;
                }
                moreCheck.setVisibility(View.VISIBLE);
                // Copies name, code, icon URL and URL from each item into the `FuncResp` shape
                // that `MoreModuleLayout` renders.
                List<FuncResp> results = new ArrayList<>();
                for (MoreModuleResp model : list) {
                    FuncResp resp = new FuncResp();
                    resp.setName(model.getName());
                    resp.setCode(model.getCode());
                    resp.setIconUrl(model.getIconUrl());
                    resp.setUrl(model.getUrl());
                    results.add(resp);
                }
                moreModuleLayout.refreshModule(results);
            }

            @Override
            public void onFail(HNError error) {
                if (moreCheck == null) {
                    return;
                }
                // 更多模块内容加载失败, 隐藏入口
                moreCheck.setVisibility(View.GONE);
            }
        });
    }

    final void verifyHomeCityDomain() {
        // Dispatches on `moduleCode` rather than the fragment's type. So `currentFragment` must be
        // the position-0 home fragment here, which every caller ensures through
        // `isCurrentPageHome` or position 0.
        if ("house".equals(moduleCode)) {
            ((HouseHomeFragment) currentFragment).verifyCityDomain();
        } else if ("job".equals(moduleCode)) {
            ((RecruitHomeFragment) currentFragment).verifyCityDomain();
        } else if ("info".equals(moduleCode)) {
            ((ResoldHomeFragment) currentFragment).verifyCityDomain();
        } else if ("tieba".equals(moduleCode)) {
            ((PostHomeFragment) currentFragment).verifyCityDomain();
        }
    }

    //展示当前fragment
    final void refreshCurrentPage(final int currentPosition) {
        // The field is updated before the bounds check, so it changes even when the method returns
        // early.
        this.currentPosition = currentPosition;
        // Rejects positions whose page is not built yet. Example: with only the home page (size
        // 1), position 2 gives 1 < 3 and returns, leaving the current page visible.
        if (pageList.isEmpty() || pageList.size() < currentPosition + 1) {
            return;
        }
        HNHomeFragment homeFragment = pageList.get(currentPosition);
        if (homeFragment == null) {
            return;
        }
        Fragment nextFragment = homeFragment.getFragment();
        FragmentTransaction transaction = getFragmentManager().beginTransaction();
        if (currentFragment != null) {
            transaction.hide(currentFragment);
        }
        if (currentPosition == 0) {
            //如果是首页Fragment，则直接show即可
            transaction.show(nextFragment).commitAllowingStateLoss();
            currentFragment = nextFragment;
            return;
        }
        // Pages from index 1 up are created lazily: the first visit adds them to the container and
        // clears the flag, and later visits only show them, so their loaded state is kept.
        if (homeFragment.isFirstLoad()) {
            //如果没有被添加则先添加进来再展示
            transaction.add(R.id.frameLayout_home, nextFragment).show(nextFragment).commitAllowingStateLoss();
            homeFragment.setFirstLoad(false);
            currentFragment = nextFragment;
        } else {
            //如果被添加了直接展示即可，不需要重新刷新数据
            transaction.show(nextFragment).commitAllowingStateLoss();
            currentFragment = nextFragment;
        }
    }

    private void refreshBottomNavigationInfosWithFresh() {
        clientFactory.getAllBottomNavigationInfoList(new HNCallback<List<BottomNavigationResp>, HNError>() {
            @Override
            public void onSuccess(List<BottomNavigationResp> bottomNavigations) {
                // The list is replaced even when the check below then discards the result.
                navRespList.clear();
                navRespList.addAll(bottomNavigations);
                int navItemCount = navRespList.size();
                // With fewer than two entries there is no bottom nav. Nothing is stored, no pages
                // are added, and the bar is left untouched.
                if (navItemCount < 2) {
                    return;
                }

                // Inside one transaction, all stored `HomeBottomNav` rows are deleted and the
                // current list is written in order, so the cache mirrors only the latest response.
                RealmUtils.getInstance().executeTransaction(realm -> {
                    realm.delete(HomeBottomNav.class);
                    for (BottomNavigationResp navResp : navRespList) {
                        realm.copyToRealm(new HomeBottomNav(
                                navResp.getName(),
                                navResp.getUnselectedImageUrl(),
                                navResp.getSelectedImageUrl(),
                                navResp.getPageUrl()));
                    }
                });

                //把除了首页外的其他pageUrl添加到集合pageList中，延迟加载
                for (int i = 1; i < navItemCount; i++) {
                    Fragment fragment = PageLoadFragment.newInstance(navRespList.get(i).getPageUrl());
                    pageList.add(new HNHomeFragment(fragment, true));
                }

                // The bar is rebuilt and all items reset, then `currentPosition` is reselected,
                // keeping a selection made before the response arrived.
                bottomNavBar.refreshAllNav(context, navRespList);
                bottomNavBar.resetAllBottomNavigation();
                bottomNavBar.refreshBottomNavigationSelected(currentPosition);

                refreshCurrentPage(currentPosition);
                if (currentPosition == 0) {
                    // 当前是首页时触发城市域名处理
                    verifyHomeCityDomain();
                }
            }

            @Override
            public void onFail(HNError error) {
                // On failure the error is only logged; the bar keeps its layout and `pageList`
                // keeps only the home page.
                Logger.i(TAG + ", getAllBottomNavList failed, errCode:" + error.code() + "  errMsg:" + error.msg());
            }
        });
    }
}
