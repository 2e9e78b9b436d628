/*
 * Two outcomes of an init call: success, or failure with a code and message.
 */
package com.xb.xb_offerwall.callback;

/**
 * 初始化结果回调，由接入的app传入
 */
public interface InitCallback {

    void initSuccess();

    void initFailure(int code, String msg);
}
