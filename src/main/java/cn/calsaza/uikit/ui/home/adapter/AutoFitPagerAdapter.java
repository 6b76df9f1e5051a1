/*
 * Feeds a ViewPager from a list of PageView items, using each item's view as its page and its
 * title as the tab title. refresh replaces the list and removePage trims it; each calls
 * notifyDataSetChanged so the pager rebuilds.
 */
package cn.calsaza.uikit.ui.home.adapter;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import cn.calsaza.uikit.ui.widget.PageView;

import java.util.ArrayList;
import java.util.List;

/**
 * @描述 适配器
 */
public class AutoFitPagerAdapter extends PagerAdapter {
    private List<PageView> mPageList = new ArrayList<>();

    @Nullable
    @Override
    public CharSequence getPageTitle(int position) {
        return mPageList.get(position).getTitle();
    }

    @Override
    public int getCount() {
        return mPageList.size();
    }

    @Override
    public int getItemPosition(@NonNull Object object) {
        // Returning POSITION_NONE while the list is non-empty makes the pager drop and re-create
        // every page after each change, so removed or replaced views do not linger. With an empty
        // list the default result is used.
        return getCount() > 0 ? POSITION_NONE : super.getItemPosition(object);
    }

    @Override
    public boolean isViewFromObject(final View view, final Object object) {
        // instantiateItem returns the page view itself as its key, so an identity comparison is
        // enough.
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        if (getCount() > position) {
            PageView pageView = mPageList.get(position);
            if (pageView == null) return null;

            View view = pageView.getView();
            if (view == null) return null;

            container.addView(mPageList.get(position).getView());
            return view;
        } else {
            return null;
        }
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    public void removePage(int position) {
        mPageList.remove(position);
        notifyDataSetChanged();
    }

    public void removePage(PageView page) {
        mPageList.remove(page);
        notifyDataSetChanged();
    }

    public void refresh(List<PageView> newPageList) {
        mPageList.clear();
        mPageList.addAll(newPageList);
        notifyDataSetChanged();
    }
}
