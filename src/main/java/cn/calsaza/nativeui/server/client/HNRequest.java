/*
 * Builds and sends every server request. call turns a path and key/value params into an OkHttp
 * request against a base URL read from a system property. It then enqueues the request and unwraps
 * the JSON envelope on OkHttp's background thread. Whatever the outcome, the one callback is
 * posted to the main looper through a shared Handler, so callers may touch views.
 */
package cn.calsaza.nativeui.server.client;

import android.os.Handler;
import android.os.Looper;

import cn.calsaza.nativeui.common.callback.HNCallback;
import cn.calsaza.nativeui.common.error.HNError;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

import java.io.IOException;
import java.lang.reflect.Type;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.HttpUrl;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

/**
 * 服务端请求的公共部分. 应答为 {"code":0,"msg":"","data":...}, code 不为 0 即失败;
 * 网络错误的 code 为 -1, HTTP 错误的 code 为状态码. 回调都在主线程执行.
 */
public final class HNRequest {

    /**
     * 服务端基础地址的系统属性, 默认本机
     */
    public static final String BASE_URL_PROPERTY = "cn.calsaza.server.url";

    /**
     * One static client for all requests, so they share its connection pool and dispatcher.
     */
    private static final OkHttpClient sClient = new OkHttpClient();
    private static final Handler sMainHandler = new Handler(Looper.getMainLooper());

    private HNRequest() {
    }

    /**
     * params 为交替的键和值, post 时放进表单, 否则放进地址; 值为 null 的参数不发送.
     * type 为 Void 时成功回调的参数是 null.
     */
    static <T> void call(boolean post, String path, Type type, final HNCallback<T, HNError> callback, String... params) {
        // addPathSegments splits on slashes, so "chat/join" appends two segments to the base path.
        HttpUrl.Builder url = HttpUrl.get(System.getProperty(BASE_URL_PROPERTY, "http://localhost:8080/"))
                .newBuilder().addPathSegments(path);
        FormBody.Builder form = new FormBody.Builder();
        // Reads params as (key, value) pairs; with an odd count the trailing key is ignored, so
        // three params send only the first pair.
        for (int i = 0; i + 1 < params.length; i += 2) {
            if (params[i + 1] == null) {
                continue;
            }
            if (post) {
                form.add(params[i], params[i + 1]);
            } else {
                url.addQueryParameter(params[i], params[i + 1]);
            }
        }
        Request.Builder request = new Request.Builder().url(url.build());
        if (post) {
            request.post(form.build());
        }
        sClient.newCall(request.build()).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                fail(callback, -1, String.valueOf(e.getMessage()));
            }

            @Override
            public void onResponse(Call call, Response response) {
                // try-with-resources closes the body on every path out of this block, failures
                // included.
                try (ResponseBody body = response.body()) {
                    if (!response.isSuccessful()) {
                        fail(callback, response.code(), response.message());
                        return;
                    }
                    JSONObject json = JSON.parseObject(body.string());
                    // getIntValue gives 0 when code is absent, so a response without a code counts
                    // as success.
                    if (json.getIntValue("code") != 0) {
                        fail(callback, json.getIntValue("code"), json.getString("msg"));
                        return;
                    }
                    // Deserialization happens on the background thread, and only the finished
                    // value is posted to the main thread.
                    final T data = type == Void.class ? null : json.getObject("data", type);
                    sMainHandler.post(() -> callback.onSuccess(data));
                } catch (IOException | RuntimeException e) {
                    fail(callback, -1, String.valueOf(e.getMessage()));
                }
            }
        });
    }

    private static void fail(HNCallback<?, HNError> callback, int code, String msg) {
        sMainHandler.post(() -> callback.onFail(new HNError(code, msg)));
    }
}
