/*
 * Immutable pair of a page's title and view, the unit the pager adapters take in their page lists.
 */
package cn.calsaza.uikit.ui.widget;

import android.view.View;

/**
 * ViewPager 的一页: 标题和视图
 */
public class PageView {

    private final String title;
    private final View view;

    public PageView(String title, View view) {
        this.title = title;
        this.view = view;
    }

    public String getTitle() {
        return title;
    }

    public View getView() {
        return view;
    }
}
