package com.xb.xb_offerwall.webview.jsbridge;

/**
 * 提供给 js 调用的方法的基类，方法用 {@link JsMethod} 标注，由 {@link JSBridge} 查找并调用
 */
public abstract class JsProvider {
}
