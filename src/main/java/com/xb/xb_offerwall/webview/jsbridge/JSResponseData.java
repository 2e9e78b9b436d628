/*
 * Carries one reply to the page: a status code, a message and optional JSON params, which JsCall
 * serializes as ret, msg and params.
 */
package com.xb.xb_offerwall.webview.jsbridge;

import com.google.gson.JsonObject;

/**
 * js返回数据
 */

public class JSResponseData {

    /**
     * 返回状态
     */
    public interface ResponseStatus {
        /**
         * 成功
         */
        int RESPONSE_SUCCESS = 0;

        /**
         * 异常
         */
        int RESPONSE_FAILED_EXCEPTION = 11;

        /**
         * 方法未定义
         */
        int RESPONSE_FAILED_NO_METHOD = 10;

        /**
         * 无权限
         */
        int RESPONSE_FAILED_NO_PERMISSION = 20;

        /**
         * 参数不符
         */
        int RESPONSE_FAILED_PARAMS_ERROR = 30;

    }

    /**
     * ret is 0 on success. Failures use ResponseStatus codes such as 10 for an unknown method or
     * 11 for an exception.
     */
    private int ret;
    private String msg;
    private JsonObject params;

    /**
     * Failure replies carry no params, which Gson writes as "params":null.
     */
    public static JSResponseData failedResponse(int ret, String msg) {
        return new JSResponseData(ret, msg, null);
    }

    /**
     * Success replies always use ret 0 and an empty msg.
     */
    public static JSResponseData successResponse(JsonObject params) {
        return new JSResponseData(ResponseStatus.RESPONSE_SUCCESS, "", params);
    }

    public JSResponseData(int ret, String msg, JsonObject params) {
        this.ret = ret;
        this.msg = msg;
        this.params = params;
    }

    public int getRet() {
        return ret;
    }

    public String getMsg() {
        return msg;
    }

    public JsonObject getParams() {
        return params;
    }

}
