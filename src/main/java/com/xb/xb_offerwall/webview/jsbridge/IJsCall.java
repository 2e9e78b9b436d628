/*
 * Receives a JSResponseData through callback; implementations also provide destroy.
 */
package com.xb.xb_offerwall.webview.jsbridge;

/**
 * js 的回调
 */
public interface IJsCall {

    void callback(JSResponseData jsResponseData);

    void destroy();
}
