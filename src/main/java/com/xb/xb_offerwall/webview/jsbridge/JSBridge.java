/*
 * Dispatches a page's call to a native method. At construction it scans the provider's class chain
 * for public methods annotated with JsMethod and maps each annotation name to its method. handle
 * then has the IProcessor parse the incoming request, looks up the method by name and invokes it
 * reflectively on the provider. Failures after parsing are reported back to the page through the
 * request's JsCall.
 */
package com.xb.xb_offerwall.webview.jsbridge;

import android.app.Activity;
import android.text.TextUtils;
import android.util.Log;
import android.webkit.WebView;

import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.Map;

/**
 * 负责处理回调
 */

public class JSBridge {
    private static final String TAG = JSBridge.class.getSimpleName();

    private JsProvider jsProvider;
    private IProcessor processor;

    /**
     * Keyed by annotation name; the first method registered under a name keeps it.
     */
    private Map<String, Method> jsProviderMethods;
    private Map<String, Long> jsProviderPermissions;

    public JSBridge(JsProvider jsProvider, IProcessor processor) {
        this.jsProviderMethods = new HashMap<>();
        this.jsProviderPermissions = new HashMap<>();
        this.jsProvider = jsProvider;
        this.processor = processor;

        initJsProvider();
    }

    private void initJsProvider() {
        Class<?> clazz = jsProvider.getClass();

        // getMethods already includes inherited public methods, so the subclass pass registers
        // overrides first and later superclass passes find those names taken.
        while (clazz != null && clazz != Object.class) {
            initMethods(clazz);

            clazz = clazz.getSuperclass();
        }
    }

    private void initMethods(Class<?> clazz) {
        Method[] methods = clazz.getMethods();
        String name;
        JsMethod jsMethod;

        for (Method method : methods) {
            jsMethod = method.getAnnotation(JsMethod.class);

            if (jsMethod == null) {
                continue;
            }

            name = jsMethod.name();

            long permission = jsMethod.permission();

            // Methods with an empty name are skipped, and a duplicate name never replaces an
            // earlier entry.
            if (!TextUtils.isEmpty(name) && !jsProviderMethods.containsKey(name)) {
                jsProviderMethods.put(name, method);

                jsProviderPermissions.put(name, permission);
            }
        }
    }

    public boolean handle(Activity activity, WebView webView, String url, String callback) {
        
        JSRequestData jsRequestData;
        try {
            jsRequestData = processor.parse(activity, webView, url, callback);
        } catch (JSBridgeParseException e) {
            // No JsCall exists when parsing fails, so the page gets no reply; only the false
            // return reports it.
            e.printStackTrace();

            return false;
        }

        Log.d(TAG, "jsRequestData: " + jsRequestData);
        String method = jsRequestData.getMethodName();
        Method javaMethod = jsProviderMethods.get(method);

        if (javaMethod != null) {
            try {
                // Each annotated method must take exactly one JSRequestData. Any other signature,
                // or an exception thrown inside the method, lands in the catch and sends code 11.
                javaMethod.invoke(jsProvider, jsRequestData);
            } catch (Exception e) {
                e.printStackTrace();

                JSResponseData responseData = JSResponseData.failedResponse(JSResponseData.ResponseStatus.RESPONSE_FAILED_EXCEPTION, e.getMessage());
                jsRequestData.getJsCall().callback(responseData);

                return false;
            }
        } else {
            Log.w(TAG, "not found method: " + method);

            JSResponseData responseData = JSResponseData.failedResponse(JSResponseData.ResponseStatus.RESPONSE_FAILED_NO_METHOD, "method not found.");
            jsRequestData.getJsCall().callback(responseData);

            return false;
        }

        // A true result only means the method ran without throwing; alert, for example, replies
        // later from a dialog listener.
        return true;
    }
}
