/*
 * Parses a bridge message from the page into a JSRequestData that carries the activity, WebView
 * and page URL alongside the method, params and callback name.
 */
package com.xb.xb_offerwall.webview.jsbridge;

import android.app.Activity;
import android.webkit.WebView;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

/**
 * 解析 js 传来的 JSON: {"method": 方法名, "params": {参数}, "callback": js回调函数名}
 */
public class JSInterfaceProcessor implements IProcessor {

    @Override
    public JSRequestData parse(Activity activity, WebView webView, String url, String data) throws JSBridgeParseException {
        try {
            JsonObject request = JsonParser.parseString(data).getAsJsonObject();
            // A missing method makes get return null, and the resulting NullPointerException is
            // wrapped below.
            String method = request.get("method").getAsString();
            // params defaults to an empty object and callback to null, so method is the only
            // required key.
            JsonObject params = request.has("params") ? request.getAsJsonObject("params") : new JsonObject();
            String callback = request.has("callback") ? request.get("callback").getAsString() : null;

            return new JSRequestData(activity, webView, url, method, callback, params);
        } catch (RuntimeException e) {
            throw new JSBridgeParseException("can not parse: " + data, e);
        }
    }
}
