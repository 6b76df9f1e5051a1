/*
 * Success and failure callback pair; HNRequest posts exactly one of the two per request.
 */
package cn.calsaza.nativeui.common.callback;

/**
 * 请求回调, 在主线程执行
 */
public interface HNCallback<T, E> {

    void onSuccess(T t);

    void onFail(E e);
}
