/*
 * Bottom navigation item built in code: a square icon over a name label, filled from a
 * BottomNavigationResp. It switches between selected and unselected looks, and each look sets the
 * view's selected state, the label colour and the icon image.
 */
package cn.calsaza.uikit.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.calsaza.function.util.GlideUtils;
import cn.calsaza.nativeui.server.resp.BottomNavigationResp;
import cn.calsaza.uikit.R;

/**
 * 底部导航项: 图标在上, 名称在下
 */
public class HomeNav extends LinearLayout {

    private final ImageView mIconIV;
    private final TextView mNameTV;

    public HomeNav(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        setGravity(Gravity.CENTER);
        // The icon is 28 dp in pixels; at density 2.0 it is 56 by 56.
        int iconSize = (int) (28 * getResources().getDisplayMetrics().density);
        mIconIV = new ImageView(context);
        addView(mIconIV, new LayoutParams(iconSize, iconSize));
        mNameTV = new TextView(context);
        addView(mNameTV);
    }

    /**
     * 刷新名称并显示未选中样式; 没有数据时隐藏
     */
    public void refreshNav(BottomNavigationResp resp) {
        // A null resp hides the item and leaves its old name and icon in place.
        setVisibility(resp == null ? GONE : VISIBLE);
        if (resp != null) {
            mNameTV.setText(resp.getName());
            reset(resp);
        }
    }

    /**
     * 未选中样式
     */
    public void reset(BottomNavigationResp resp) {
        showLook(resp, false);
    }

    /**
     * 选中样式
     */
    public void setSelected(BottomNavigationResp resp) {
        showLook(resp, true);
    }

    private void showLook(BottomNavigationResp resp, boolean selected) {
        if (resp == null) {
            return;
        }
        // Calls View.setSelected, which this class's own setSelected(resp) overload does not
        // replace, so the selected state reaches the children too.
        super.setSelected(selected);
        mNameTV.setTextColor(getResources().getColor(selected ? R.color.nav_text_selected : R.color.nav_text, null));
        GlideUtils.load(getContext(), selected ? resp.getSelectedImageUrl() : resp.getUnselectedImageUrl(),
                R.drawable.shape_holder_home_circle, mIconIV);
    }
}
