/*
 * Groups the home-screen requests. Each is a GET through HNRequest, with the response data
 * deserialized into a model class or a typed list. Generic list types are captured with fastjson
 * TypeReference subclasses, because a plain Class object can't carry the element type.
 */
package cn.calsaza.nativeui.server.client;

import cn.calsaza.business.model.AppConfigModel;
import cn.calsaza.nativeui.common.callback.HNCallback;
import cn.calsaza.nativeui.common.error.HNError;
import cn.calsaza.nativeui.server.resp.BottomNavigationResp;
import cn.calsaza.nativeui.server.resp.FuncResp;
import cn.calsaza.uikit.model.SiteCity;

import com.alibaba.fastjson.TypeReference;

import java.util.List;

/**
 * 首页相关接口
 */
public class HNClientFactory {

    public void getAppConfigInfo(HNCallback<AppConfigModel, HNError> callback) {
        HNRequest.call(false, "app/config", AppConfigModel.class, callback);
    }

    public void getAllBottomNavigationInfoList(HNCallback<List<BottomNavigationResp>, HNError> callback) {
        HNRequest.call(false, "nav/bottom", new TypeReference<List<BottomNavigationResp>>() {
        }.getType(), callback);
    }

    /**
     * 模块在某城市的功能入口; 域名为空时服务端按第一个城市返回
     */
    public void getFuncList(String moduleCode, String cityDomain, HNCallback<List<FuncResp>, HNError> callback) {
        // HNRequest drops a null domain from the query. The empty string of a city not yet chosen
        // is not null, so it is still sent, as an empty domain value.
        HNRequest.call(false, "func/list", new TypeReference<List<FuncResp>>() {
        }.getType(), callback, "code", moduleCode, "domain", cityDomain);
    }

    public void getSiteCityList(HNCallback<List<SiteCity>, HNError> callback) {
        HNRequest.call(false, "city/list", new TypeReference<List<SiteCity>>() {
        }.getType(), callback);
    }
}
