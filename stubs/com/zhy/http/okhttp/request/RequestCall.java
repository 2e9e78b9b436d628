/*
 * Stand-in for okhttputils' RequestCall (okhttputils is not served by the registries here):
 * only the members BaseRequest calls, handing the request on to OkHttp.
 */
package com.zhy.http.okhttp.request;

import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;

public class RequestCall {

    private static final OkHttpClient CLIENT = new OkHttpClient();

    private final Request request;

    public RequestCall(Request request) {
        this.request = request;
    }

    /** Sends the request on OkHttp's own threads; the callback runs there. */
    public void execute(Callback callback) {
        CLIENT.newCall(request).enqueue(callback);
    }
}
