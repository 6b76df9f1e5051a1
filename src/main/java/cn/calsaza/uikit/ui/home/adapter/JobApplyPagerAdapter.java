/*
 * Feeds a ViewPager from a list of PageView items, using each item's view as the page and its
 * title as the tab title. refresh and removePage change the list and call notifyDataSetChanged so
 * the pager redraws.
 */
package cn.calsaza.uikit.ui.home.adapter;

import android.support.annotation.Nullable;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import cn.calsaza.uikit.ui.widget.PageView;

import java.util.ArrayList;
import java.util.List;

/**
 *@描述              求职适配器
 */
public class JobApplyPagerAdapter extends PagerAdapter {
    private List<PageView> mJobApplyPageList = new ArrayList<>();

    @Nullable
    @Override
    public CharSequence getPageTitle(int position) {
        return mJobApplyPageList.get(position).getTitle();
    }

    @Override
    public int getCount() {
        return mJobApplyPageList.size();
    }

    @Override
    public int getItemPosition(Object object) {
        // Any non-empty list makes every page report POSITION_NONE, so all pages are destroyed and
        // re-created after each change.
        return getCount() > 0 ? POSITION_NONE : super.getItemPosition(object);
    }

    @Override
    public boolean isViewFromObject(final View view, final Object object) {
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        // Expects a position below getCount and a PageView that has a view. The view returned is
        // the same object that was added, which isViewFromObject and destroyItem rely on.
        container.addView(mJobApplyPageList.get(position).getView());
        return mJobApplyPageList.get(position).getView();
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    public void removePage(int position) {
        mJobApplyPageList.remove(position);
        notifyDataSetChanged();
    }

    public void removePage(PageView page) {
        mJobApplyPageList.remove(page);
        notifyDataSetChanged();
    }

    public void refresh(List<PageView> newPageList) {
        mJobApplyPageList.clear();
        mJobApplyPageList.addAll(newPageList);
        notifyDataSetChanged();
    }
}
