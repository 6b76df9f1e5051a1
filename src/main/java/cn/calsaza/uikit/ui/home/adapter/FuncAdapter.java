/*
 * Shows function entries, each with a name and an icon loaded through GlideUtils with a circle
 * placeholder. The business type given to the constructor picks one row layout for every item.
 * refresh replaces the entries, and clicks go to an optional listener along with the row position.
 */
package cn.calsaza.uikit.ui.home.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import cn.calsaza.function.util.GlideUtils;
import cn.calsaza.nativeui.server.resp.FuncResp;
import cn.calsaza.uikit.R;

import java.util.ArrayList;
import java.util.List;

/**
 *@描述             功能入口适配器
 */
public class FuncAdapter extends RecyclerView.Adapter<FuncAdapter.FuncViewHolder> {
    private Context mContext;
    private List<FuncResp> mFuncList = new ArrayList<>();
    private OnClickFuncListener mListener;
    private int mType; // 业务类型

    public interface OnClickFuncListener {
        void onClickFunc(View view, int position);
    }

    public FuncAdapter(Context context, int bizType) {
        // Keeps the application context rather than the one passed in, so the adapter holds no
        // activity; it is used only for inflating and for image loading.
        this.mContext = context.getApplicationContext();
        mType = bizType;
    }

    @Override
    public FuncViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view;
        // Types 1, 2 and 3 use their own row layouts; 0 and any other value fall back to the plain
        // home layout. Each layout must contain tv_func and iv_func, which the holder looks up.
        switch (mType) {
            case 0:
                view = LayoutInflater.from(mContext).inflate(R.layout.recycler_item_func_home, parent, false);
                break;
            case 1:
                view = LayoutInflater.from(mContext).inflate(R.layout.recycler_item_func_house_home, parent, false);
                break;
            case 2:
                view = LayoutInflater.from(mContext).inflate(R.layout.recycler_item_func_resold_home, parent, false);
                break;
            case 3:
                view = LayoutInflater.from(mContext).inflate(R.layout.recycler_item_func_takeout_home, parent, false);
                break;
            default:
                view = LayoutInflater.from(mContext).inflate(R.layout.recycler_item_func_home, parent, false);
                break;
        }
        return new FuncViewHolder(view);
    }

    @Override
    public void onBindViewHolder(FuncViewHolder holder, final int position) {
        FuncResp func = mFuncList.get(position);
        // A null entry leaves its row blank: no name, the placeholder icon and no click.
        if (func == null) {
            holder.mFuncTV.setText(null);
            GlideUtils.load(mContext, null, R.drawable.shape_holder_home_circle, holder.mFuncIV);
            holder.mView.setOnClickListener(null);
            return;
        }

        holder.mFuncTV.setText(func.getName());
        GlideUtils.load(mContext, func.getIconUrl(), R.drawable.shape_holder_home_circle, holder.mFuncIV);

        // The listener is read when the click happens, not at bind time, so setting it after rows
        // are bound still takes effect.
        holder.mView.setOnClickListener(view -> {
            if (mListener != null) {
                mListener.onClickFunc(view, position);
            }
        });
    }

    @Override
    public int getItemCount() {
        return mFuncList.size();
    }

    /**
     * Entries are copied into the adapter's own list, so later changes to the caller's list are
     * not shown until refresh is called again.
     */
    public void refresh(List<FuncResp> newList) {
        mFuncList.clear();
        mFuncList.addAll(newList);
        notifyDataSetChanged();
    }

    /**
     * May return null, since the list can hold null entries, which onBindViewHolder leaves blank.
     */
    public FuncResp getItem(int position) {
        return mFuncList.get(position);
    }

    public void setOnClickFuncListener(OnClickFuncListener listener) {
        this.mListener = listener;
    }

    class FuncViewHolder extends RecyclerView.ViewHolder {
        View mView;

        private TextView mFuncTV;
        private ImageView mFuncIV;

        FuncViewHolder(View view) {
            super(view);
            this.mView = view;

            mFuncTV = view.findViewById(R.id.tv_func);
            mFuncIV = view.findViewById(R.id.iv_func);
        }
    }
}
