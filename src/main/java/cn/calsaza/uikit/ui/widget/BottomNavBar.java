/*
 * Draws a five-slot bottom navigation bar whose slots are filled from a server-supplied list.
 * refreshAllNav must run first, because it stores the list that the reset, selected and unselected
 * methods read; before that they return at once. Slots 0, 1, 3 and 4 are HomeNav views. Each gets
 * its list entry, or null when the list is too short. The raised middle slot 2 is handled here by
 * swapping a selected and an unselected image. Each click reports its slot index, 0 to 4, to a
 * single listener.
 */
package cn.calsaza.uikit.ui.widget;

import android.content.Context;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.calsaza.function.util.GlideUtils;
import cn.calsaza.nativeui.server.resp.BottomNavigationResp;
import cn.calsaza.uikit.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 底部导航栏
 */
public class BottomNavBar extends LinearLayout {

    /**
     * Used only for inflating the layout; refreshAllNav loads images with the context passed to it
     * instead.
     */
    private Context context;
    private HomeNav navHomeLayout;
    private HomeNav navLayout2;
    private ImageView navUnselectedIV3;
    private ImageView navSelectedIV3;
    private TextView navTV3;
    private HomeNav navLayout4;
    private HomeNav navLayout5;

    /**
     * Copy of the last non-empty list given to refreshAllNav; entry i feeds slot i.
     */
    private List<BottomNavigationResp> navInfoList = new ArrayList<>();

    public interface OnClickNavItemListener {
        void onClickNavItem(int position);
    }

    /**
     * May be null, so every click handler checks it before calling.
     */
    private OnClickNavItemListener listener;

    public BottomNavBar(Context context) {
        this(context, null);
    }

    public BottomNavBar(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public BottomNavBar(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        initView();
    }

    private void initView() {
        // Inflating with this bar as root attaches the layout's children to it, so the ids below
        // are found in that layout.
        View rootView = LayoutInflater.from(context).inflate(R.layout.view_bottom_navigation, this);
        //初始化首页控件
        navHomeLayout = rootView.findViewById(R.id.layout_nav_home);
        navHomeLayout.setOnClickListener(v -> {
            if (listener != null) listener.onClickNavItem(0);
        });
        //初始化第二个导航控件
        navLayout2 = rootView.findViewById(R.id.layout_nav2);
        navLayout2.setOnClickListener(v -> {
            if (listener != null) listener.onClickNavItem(1);
        });

        //初始化中间凸起的导航控件
        navUnselectedIV3 = rootView.findViewById(R.id.iv_nav3_unselected);
        navSelectedIV3 = rootView.findViewById(R.id.iv_nav3_selected);
        navTV3 = rootView.findViewById(R.id.tv_nav3);
        FrameLayout nav3Layout = rootView.findViewById(R.id.layout_nav3);
        nav3Layout.setOnClickListener(v -> {
            if (listener != null) listener.onClickNavItem(2);
        });
        //初始化第四个导航控件
        navLayout4 = rootView.findViewById(R.id.layout_nav4);
        navLayout4.setOnClickListener(v -> {
            if (listener != null) listener.onClickNavItem(3);
        });

        //初始化第五个导航控件
        navLayout5 = rootView.findViewById(R.id.layout_nav5);
        navLayout5.setOnClickListener(v -> {
            if (listener != null) listener.onClickNavItem(4);
        });
    }

    //重设底部导航栏
    public void resetAllBottomNavigation() {

        int navCount = navInfoList.size();

        // An empty list means refreshAllNav has not yet stored data, so nothing is reset.
        if (navInfoList.isEmpty()) return;

        //初始化首页控件
        navHomeLayout.reset(navInfoList.get(0));
        //初始化第二个导航控件
        BottomNavigationResp bn2 = navCount >= 2 ? navInfoList.get(1) : null;
        navLayout2.reset(bn2);
        //初始化第四个导航控件
        BottomNavigationResp bn4 = navCount >= 4 ? navInfoList.get(3) : null;
        navLayout4.reset(bn4);
        //初始化第五个导航控件
        BottomNavigationResp bn5 = navCount >= 5 ? navInfoList.get(4) : null;
        navLayout5.reset(bn5);
        //初始化中间凸起的导航控件
        if (navCount >= 3) {
            navUnselectedIV3.setVisibility(VISIBLE);
            navSelectedIV3.setVisibility(GONE);
        }
    }

    //改变底部导航栏某个位置的状态
    public void refreshBottomNavigationSelected(int position) {
        int navCount = navInfoList.size();

        if (navInfoList.isEmpty()) return;

        switch (position) {
            case 0:
                navHomeLayout.setSelected(navInfoList.get(0));
                break;
            case 1:
                BottomNavigationResp bn2 = navCount >= 2 ? navInfoList.get(1) : null;
                navLayout2.setSelected(bn2);
                break;
            case 2:
                // Selecting the middle slot shows its selected image and hides the unselected one;
                // a null entry at index 2 leaves it unchanged.
                if (navCount >= 3 && navInfoList.get(2) != null) {
                    navSelectedIV3.setVisibility(VISIBLE);
                    navUnselectedIV3.setVisibility(GONE);
                }
                break;
            case 3:
                BottomNavigationResp bn4 = navCount >= 4 ? navInfoList.get(3) : null;
                navLayout4.setSelected(bn4);
                break;
            case 4:
                BottomNavigationResp bn5 = navCount >= 5 ? navInfoList.get(4) : null;
                navLayout5.setSelected(bn5);
                break;
        }
    }

    //改变底部导航栏某个位置非选中状态
    public void refreshBottomNavigationUnSelected(int position) {
        int navCount = navInfoList.size();
        if (navInfoList.isEmpty()) return;

        switch (position) {
            case 0:
                navHomeLayout.reset(navInfoList.get(0));
                break;
            case 1:
                BottomNavigationResp bn2 = navCount >= 2 ? navInfoList.get(1) : null;
                navLayout2.reset(bn2);
                break;
            case 2:
                if (navCount >= 3 && navInfoList.get(2) != null) {
                    navSelectedIV3.setVisibility(GONE);
                    navUnselectedIV3.setVisibility(VISIBLE);
                }
                break;
            case 3:
                BottomNavigationResp bn4 = navCount >= 4 ? navInfoList.get(3) : null;
                navLayout4.reset(bn4);
                break;
            case 4:
                BottomNavigationResp bn5 = navCount >= 5 ? navInfoList.get(4) : null;
                navLayout5.reset(bn5);
                break;
        }
    }

    /**
     * 刷新导航栏全部控件状态
     */
    public void refreshAllNav(Context context, List<BottomNavigationResp> list) {
        int navCount = list.size();
        // An empty list returns before navInfoList is touched, so the previously stored data stays
        // in use.
        if (list.isEmpty()) return;

        //将最新的数据复制到navInfoList
        navInfoList.clear();
        navInfoList.addAll(list);

        //初始化首页控件
        navHomeLayout.refreshNav(list.get(0));

        //初始化第二个导航控件
        BottomNavigationResp bn2 = navCount >= 2 ? list.get(1) : null;
        navLayout2.refreshNav(bn2);

        //初始化第四个导航控件
        BottomNavigationResp bn4 = navCount >= 4 ? list.get(3) : null;
        navLayout4.refreshNav(bn4);

        //初始化第五个导航控件
        BottomNavigationResp bn5 = navCount >= 5 ? list.get(4) : null;
        navLayout5.refreshNav(bn5);

        //初始化中间凸起的导航控件
        if (navCount >= 3) {
            BottomNavigationResp bn3 = list.get(2);
            if (bn3 != null) {
                navTV3.setText(bn3.getName());
                // Both middle images are loaded now with the same placeholder, so a later change
                // of selection only toggles their visibility.
                GlideUtils.load(context, bn3.getUnselectedImageUrl(), R.drawable.shape_holder_home_circle, navUnselectedIV3);
                GlideUtils.load(context, bn3.getSelectedImageUrl(), R.drawable.shape_holder_home_circle, navSelectedIV3);
            }
        }
    }

    /**
     * 设置导航栏各个控件的点击事件监听
     */
    public void setOnClickNavItemListener(OnClickNavItemListener listener) {
        // Only one listener is kept; a new call replaces the old one, and passing null stops click
        // reports.
        this.listener = listener;
    }
}
