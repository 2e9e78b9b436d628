/*
 * Three outcomes of a request, as BaseRequest delivers them on the main thread.
 */
package com.xb.xb_offerwall.net;

/**
 * 请求结果回调，在主线程执行
 */
public interface RequestCallback<T> {

    void onSuccessed(T response);

    // 服务器返回错误状态码
    void onFailed(int status, String e);

    // 请求无法完成(网络异常等)
    void onError();
}
