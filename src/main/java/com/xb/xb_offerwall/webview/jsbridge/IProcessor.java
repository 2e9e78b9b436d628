/*
 * Converts a page's raw bridge string into a JSRequestData, or throws JSBridgeParseException.
 */
package com.xb.xb_offerwall.webview.jsbridge;

import android.app.Activity;
import android.webkit.WebView;

/**
 * 把 js 传来的数据解析成请求
 */
public interface IProcessor {

    JSRequestData parse(Activity activity, WebView webView, String url, String data) throws JSBridgeParseException;
}
