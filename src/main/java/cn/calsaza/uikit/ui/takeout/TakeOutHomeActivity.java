/*
 * Shows the takeout home page. The launching intent's title extra goes to the title bar, and its
 * module URL extra goes to a TakeOutHomeFragment added into the frame layout.
 */
package cn.calsaza.uikit.ui.takeout;

import android.os.Bundle;

import cn.calsaza.uikit.R;
import cn.calsaza.uikit.base.BaseActivity;
import cn.calsaza.uikit.ui.ModuleHomeActivity;

/**
 * 外卖首页, 标题和网址来自 ModuleHomeActivity.open 的参数
 */
public class TakeOutHomeActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_take_out_home);
        initTitleBar(getIntent().getStringExtra(ModuleHomeActivity.EXTRA_TITLE));
        initData();
    }

    @Override
    protected void registerStores() {

    }

    @Override
    protected void initData() {
        String url = getIntent().getStringExtra(ModuleHomeActivity.EXTRA_MODULE_URL);
        // getStringExtra gives null when the URL extra is absent, and that null is passed on to
        // the fragment unchanged.
        getFragmentManager().beginTransaction()
                .add(R.id.frameLayout_takeout, TakeOutHomeFragment.newInstance(url)).commit();
    }
}
