/*
 * Shared base for the screens, built on a swipe-back activity, with small helpers that fragments
 * reach by casting their host, such as the module code checks. Nothing here calls the abstract
 * hooks; each subclass shown calls initData from its own onCreate.
 */
package cn.calsaza.uikit.base;

import android.content.Context;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import cn.calsaza.uikit.R;

import java.util.Arrays;
import java.util.List;

import me.imid.swipebacklayout.lib.app.SwipeBackActivity;

/**
 * 界面基类: 右滑返回, 模块 code 的判断, 标题栏和权限提示
 */
public abstract class BaseActivity extends SwipeBackActivity {

    /**
     * 有原生界面的模块
     */
    private static final List<String> ORIGIN_MODULE_CODES = Arrays.asList("house", "job", "info", "tieba", "waimai");

    public View getView(int id) {
        return findViewById(id);
    }

    public int getStatusBarHeight() {
        // Looks up the platform's status bar height dimension by name; when it is missing the id
        // is 0 and the method returns 0.
        int resId = getResources().getIdentifier("status_bar_height", "dimen", "android");
        return resId > 0 ? getResources().getDimensionPixelSize(resId) : 0;
    }

    protected abstract void registerStores();

    protected abstract void initData();

    public boolean isOriginModuleCode(String code) {
        // Exact, case-sensitive match against the fixed list, so null or "House" return false.
        return ORIGIN_MODULE_CODES.contains(code);
    }

    /**
     * 首页入口
     */
    public boolean isHomeNavCode(String code) {
        return "home".equals(code);
    }

    /**
     * 标题栏 (view_title_bar): 标题, 返回键关闭界面
     */
    protected void initTitleBar(String title) {
        ((TextView) getView(R.id.tv_title)).setText(title);
        getView(R.id.iv_back).setOnClickListener(view -> onBackPressed());
    }

    /**
     * 权限被拒绝时的提示; 不再询问时提示去设置里允许
     */
    public static void toastPermission(Context context, int nameRes, boolean neverAsk) {
        // Formats the permission's display name into the never-ask template or the denied
        // template.
        String text = context.getString(neverAsk ? R.string.permission_never_ask : R.string.permission_denied, context.getString(nameRes));
        Toast.makeText(context, text, Toast.LENGTH_SHORT).show();
    }
}
