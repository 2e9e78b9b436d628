/*
 * Holds one parsed page request: the hosting activity and WebView, the page URL, the native method
 * name and its JSON params. The constructor creates the JsCall that carries replies back. That
 * JsCall is bound to the callback function name and the request URL, so replies are dropped once
 * the page moves.
 */
package com.xb.xb_offerwall.webview.jsbridge;

import android.app.Activity;
import android.webkit.WebView;

import com.google.gson.JsonObject;

/**
 * js请求数据
 */

public class JSRequestData {

    private Activity activity;

    private WebView webView;

    private String url;

    private String methodName;

    private JsonObject params;

    private JsCall jsCall;

    public JSRequestData(Activity activity, WebView webView, String url, String methodName, String callback, JsonObject params) {
        this.activity = activity;
        this.webView = webView;
        this.url = url;
        this.methodName = methodName;
        this.params = params;

        // The callback name is kept only inside this JsCall, not as a field of its own.
        this.jsCall = new JsCall(webView, url, callback);
    }

    public Activity getActivity() {
        return activity;
    }

    public WebView getWebView() {
        return webView;
    }

    public String getUrl() {
        return url;
    }

    public String getMethodName() {
        return methodName;
    }

    public JsonObject getParams() {
        return params;
    }

    public JsCall getJsCall() {
        return jsCall;
    }

    @Override
    public String toString() {
        return "JSRequestData{" +
                "activity=" + activity +
                ", webView=" + webView +
                ", url='" + url + '\'' +
                ", methodName='" + methodName + '\'' +
                ", params=" + params +
                ", jsCall=" + jsCall +
                '}';
    }
}
