/*
 * Grid of module entries, four per row, backed by a FuncAdapter. refreshModule replaces the items,
 * and a click reports the clicked item's name, code and URL.
 */
package cn.calsaza.uikit.ui.widget;

import android.content.Context;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;

import cn.calsaza.nativeui.server.resp.FuncResp;
import cn.calsaza.uikit.ui.home.adapter.FuncAdapter;

import java.util.List;

/**
 * 更多模块面板: 模块入口的网格
 */
public class MoreModuleLayout extends RecyclerView {

    private final FuncAdapter mAdapter;

    public interface OnClickModuleListener {
        void onClickModule(String title, String code, String url);
    }

    public MoreModuleLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setLayoutManager(new GridLayoutManager(context, 4));
        // Uses biz type 0, whose rows AdapterTest shows tagged "home".
        mAdapter = new FuncAdapter(context, 0);
        setAdapter(mAdapter);
    }

    public void refreshModule(List<FuncResp> list) {
        mAdapter.refresh(list);
    }

    public void setOnClickModuleListener(final OnClickModuleListener listener) {
        // Each call replaces the adapter's click listener. The position is looked up in the
        // adapter at click time.
        mAdapter.setOnClickFuncListener((view, position) -> {
            FuncResp module = mAdapter.getItem(position);
            listener.onClickModule(module.getName(), module.getCode(), module.getUrl());
        });
    }
}
