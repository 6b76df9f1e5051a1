/*
 * Base for module home screens. The arguments from withArgs set the module code, the adapter's biz
 * type and whether the back button shows. On view creation the fragment shows the stored current
 * city and requests that module's function entries for the city's domain. A city tap opens city
 * selection, and an entry tap opens a native module screen or a web page. A new city choice is not
 * applied until the host calls verifyCityDomain.
 */
package cn.calsaza.uikit.base;

import android.app.Fragment;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import cn.calsaza.function.util.Logger;
import cn.calsaza.nativeui.city.CitySelectActivity;
import cn.calsaza.nativeui.common.callback.HNCallback;
import cn.calsaza.nativeui.common.error.HNError;
import cn.calsaza.nativeui.server.client.HNClientFactory;
import cn.calsaza.nativeui.server.resp.FuncResp;
import cn.calsaza.uikit.R;
import cn.calsaza.uikit.model.SiteCity;
import cn.calsaza.uikit.ui.LoadActivity;
import cn.calsaza.uikit.ui.ModuleHomeActivity;
import cn.calsaza.uikit.ui.home.adapter.FuncAdapter;

import java.util.List;

/**
 * 模块首页: 当前城市 (点击去选择城市) 和模块在该城市的功能入口
 */
public abstract class BaseHomeFragment extends Fragment {

    /**
     * Argument keys that withArgs writes and that onCreateView and loadFunc read; getArguments()
     * must not be null, so instances have to come from withArgs.
     */
    private static final String ARG_MODULE_CODE = "moduleCode";
    private static final String ARG_BIZ_TYPE = "bizType";
    private static final String ARG_SHOW_BACK = "showBack";

    private final HNClientFactory mClientFactory = new HNClientFactory();
    private FuncAdapter mFuncAdapter;
    private TextView mCityTV;
    /**
     * 正在显示的城市域名
     */
    private String mCityDomain;

    /**
     * The generic return type lets each subclass's newInstance return its own type; for example,
     * HouseHomeFragment passes "house", 1 and showBack.
     */
    protected static <T extends BaseHomeFragment> T withArgs(T fragment, String moduleCode, int bizType, boolean showBack) {
        Bundle args = new Bundle();
        args.putString(ARG_MODULE_CODE, moduleCode);
        args.putInt(ARG_BIZ_TYPE, bizType);
        args.putBoolean(ARG_SHOW_BACK, showBack);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * 入口网格的列数
     */
    protected int getSpanCount() {
        // Subclasses override this column count; HomeBFragment returns 5.
        return 4;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_base_home, container, false);
        View backIV = view.findViewById(R.id.iv_back);
        backIV.setVisibility(getArguments().getBoolean(ARG_SHOW_BACK) ? View.VISIBLE : View.GONE);
        backIV.setOnClickListener(v -> getActivity().finish());
        mCityTV = view.findViewById(R.id.tv_city);
        mCityTV.setOnClickListener(v -> startActivity(new Intent(getActivity(), CitySelectActivity.class)));

        RecyclerView funcRV = view.findViewById(R.id.recycler_func);
        funcRV.setLayoutManager(new GridLayoutManager(getActivity(), getSpanCount()));
        mFuncAdapter = new FuncAdapter(getActivity(), getArguments().getInt(ARG_BIZ_TYPE));
        mFuncAdapter.setOnClickFuncListener((v, position) -> openFunc(mFuncAdapter.getItem(position)));
        funcRV.setAdapter(mFuncAdapter);
        loadFunc(CitySelectActivity.getCurrentCity(getActivity()));
        return view;
    }

    /**
     * 当前城市不是显示中的城市时重新加载入口
     */
    public void verifyCityDomain() {
        // Returns early when the fragment is detached, or before onCreateView has run, because
        // loadFunc needs mCityTV and an attached activity.
        if (getActivity() == null || mCityTV == null) {
            return;
        }
        SiteCity city = CitySelectActivity.getCurrentCity(getActivity());
        // Compares domains only: a shown "a" against a stored "b" reloads, while a stored city
        // with the same domain does not.
        if (!city.getDomain().equals(mCityDomain)) {
            loadFunc(city);
        }
    }

    private void loadFunc(SiteCity city) {
        // The domain is recorded before the request returns, so a repeated verifyCityDomain call
        // while the request is in flight won't start a second load.
        mCityDomain = city.getDomain();
        mCityTV.setText(TextUtils.isEmpty(city.getChineseName()) ? getString(R.string.select_city) : city.getChineseName());
        mClientFactory.getFuncList(getArguments().getString(ARG_MODULE_CODE), mCityDomain, new HNCallback<List<FuncResp>, HNError>() {
            @Override
            public void onSuccess(List<FuncResp> list) {
                mFuncAdapter.refresh(list);
            }

            @Override
            public void onFail(HNError error) {
                Logger.i("getFuncList failed, errCode:" + error.code() + "  errMsg:" + error.msg());
            }
        });
    }

    /**
     * 原生模块打开模块首页, 其他打开网页
     */
    private void openFunc(FuncResp func) {
        // Casts the host to BaseActivity. A code in the native list wins over the URL; an entry
        // with neither a native code nor a URL does nothing.
        BaseActivity activity = (BaseActivity) getActivity();
        if (activity.isOriginModuleCode(func.getCode())) {
            ModuleHomeActivity.open(activity, func.getName(), func.getCode(), func.getUrl());
        } else if (!TextUtils.isEmpty(func.getUrl())) {
            LoadActivity.open(activity, func.getUrl());
        }
    }
}
