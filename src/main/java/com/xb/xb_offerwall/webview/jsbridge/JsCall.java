/*
 * Sends a JSResponseData to the page by loading a javascript: URL that calls the page's callback
 * function with the reply as a JSON string. The WebView is held weakly. Delivery is refused when
 * the reference is gone, destroy was called, or the WebView's current URL differs in host or path
 * from the URL the request came from.
 */
package com.xb.xb_offerwall.webview.jsbridge;

import android.text.TextUtils;
import android.util.Log;
import android.webkit.WebView;

import com.google.gson.JsonObject;

import java.lang.ref.WeakReference;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.Locale;

/**
 * 处理callback
 */

public class JsCall implements IJsCall {

    private WeakReference<WebView> webViewWeakReference;
    private String url;
    /**
     * Name of the page's JavaScript callback function; an empty value makes callback do nothing.
     */
    private String method;

    public JsCall(WebView webView, String url, String method) {
        this.webViewWeakReference = new WeakReference<>(webView);
        this.url = url;
        this.method = method;
    }

    @Override
    public void destroy() {
        webViewWeakReference.clear();
    }

    @Override
    public void callback(JSResponseData jsResponseData) {
        if (TextUtils.isEmpty(method)) {
            Log.e("JsCall", "callback is empty.");

            return;
        }
        
        JsonObject responseJson = new JsonObject();
        responseJson.addProperty("ret", jsResponseData.getRet());
        responseJson.addProperty("msg", jsResponseData.getMsg());
        responseJson.add("params", jsResponseData.getParams());

        // 转义后放入单引号的JS字符串字面量中
        String responseJsonStr = responseJson.toString().replace("\\", "\\\\").replace("'", "\\'");

        // Backslashes are doubled before quotes are escaped, so the backslash added before a quote
        // is not doubled again. For a callback named cb the page then runs
        // cb('{"ret":0,"msg":"","params":{}}').
        String evalJs = String.format(Locale.ENGLISH, "javascript:%s('%s')", method, responseJsonStr);

        // After destroy, or once the WebView is collected, get returns null and the reply is
        // dropped.
        WebView webView = webViewWeakReference.get();
        if (webView == null) {
            Log.e("JsCall", "webView is null.");

            return;
        }

        // 检查 url 是否改变，若改变后不进行回调
        String currentUrl = webView.getUrl();

        boolean urlChanged = isUrlChanged(url, currentUrl);

        if (urlChanged) {
            Log.e("JsCall", String.format("ur changed, url: %s , current: %s", url, currentUrl));

            return;
        }

        webView.loadUrl(evalJs);
    }

    /**
     * 需要回调的Url是否发生了变化
     *
     * @param sourceUrl:  发送请求的Url
     * @param currentUrl: 当前的Url
     * @return host 或 path 不同、或任一 Url 无法解析时返回 true
     */
    private static boolean isUrlChanged(String sourceUrl, String currentUrl) {
        URL sourceHost = null;
        try {
            sourceHost = new URL(sourceUrl);
        } catch (MalformedURLException ignored) {
        }

        URL currentHost = null;
        try {
            currentHost = new URL(currentUrl);
        } catch (MalformedURLException ignored) {
        }

        // 在没有Host的情况下认为发生了切换。
        if (sourceHost == null || currentHost == null) {
            // A URL that fails to parse counts as a change, so the reply is dropped.
            return true;
        }

        if (TextUtils.equals(sourceHost.getHost(), currentHost.getHost())) {

            return !TextUtils.equals(sourceHost.getPath(), currentHost.getPath());
        } else {

            return true;
        }

    }
}
