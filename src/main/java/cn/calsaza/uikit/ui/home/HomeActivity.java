/*
 * Launch screen that picks one home fragment in onCreate, through initData, and adds it to the
 * content frame. The match is exact: only the extra "B" gives skin B, while null, "A", "b" or any
 * other value gives skin A.
 */
package cn.calsaza.uikit.ui.home;

import android.app.Activity;
import android.app.Fragment;
import android.content.Intent;
import android.os.Bundle;

import cn.calsaza.uikit.base.BaseActivity;

/**
 * 首页 (启动界面): 皮肤 B 显示 HomeBFragment, 其他显示 HomeAFragment
 */
public class HomeActivity extends BaseActivity {

    private static final String EXTRA_SKIN = "cn.calsaza.uikit.ui.home.HomeActivity.skin";

    /**
     * url 是首页入口的网址, 原生首页用不到
     */
    public static void open(Activity activity, String url, String skin) {
        activity.startActivity(new Intent(activity, HomeActivity.class).putExtra(EXTRA_SKIN, skin));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initData();
    }

    @Override
    protected void registerStores() {

    }

    @Override
    protected void initData() {
        Fragment fragment = "B".equals(getIntent().getStringExtra(EXTRA_SKIN))
                ? HomeBFragment.newInstance() : HomeAFragment.newInstance();
        getFragmentManager().beginTransaction().add(android.R.id.content, fragment).commit();
    }
}
