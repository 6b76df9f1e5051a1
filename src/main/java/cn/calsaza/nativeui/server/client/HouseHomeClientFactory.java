/*
 * Fetches the more-modules list as a GET through HNRequest and deserializes it into MoreModuleResp
 * items, which have FuncResp's fields.
 */
package cn.calsaza.nativeui.server.client;

import cn.calsaza.nativeui.common.callback.HNCallback;
import cn.calsaza.nativeui.common.error.HNError;
import cn.calsaza.nativeui.server.resp.MoreModuleResp;

import com.alibaba.fastjson.TypeReference;

import java.util.List;

/**
 * 模块首页接口
 */
public class HouseHomeClientFactory {

    public void getMoreModuleList(HNCallback<List<MoreModuleResp>, HNError> callback) {
        HNRequest.call(false, "module/more", new TypeReference<List<MoreModuleResp>>() {
        }.getType(), callback);
    }
}
