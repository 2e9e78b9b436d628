/*
 * Pairs a target URL with a JSON object of parameters. addParams adds nested objects or string
 * properties, and a repeated key replaces the earlier value. getJsonParams returns the live
 * object, not a copy.
 */
package com.xb.xb_offerwall.net;

import com.google.gson.JsonObject;

/**
 * 请求地址和请求参数(JSON)
 */
public class UrlBuilder {

    private final String mUrl;
    private final JsonObject mParams = new JsonObject();

    public UrlBuilder(String url) {
        mUrl = url;
    }

    public void addParams(String key, JsonObject value) {
        mParams.add(key, value);
    }

    public void addParams(String key, String value) {
        mParams.addProperty(key, value);
    }

    public JsonObject getJsonParams() {
        return mParams;
    }

    public String getUrl() {
        return mUrl;
    }
}
