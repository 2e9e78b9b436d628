/*
 * Implements the default native operations a web page can call through the bridge: showing a
 * toast, showing an alert dialog, returning the SDK config, opening an app, and reporting which
 * apps are installed. JSBridge finds each public method marked with JsMethod and calls it with the
 * parsed JSRequestData. The method reads its arguments from the request's Gson params and answers
 * by passing a JSResponseData to the request's JsCall. If a required param is missing, a Gson
 * getter throws, and JSBridge turns that into a code 11 failure response.
 */
package com.xb.xb_offerwall.webview.jsbridge;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.text.TextUtils;
import android.util.Log;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.xb.xb_offerwall.XbOffWallManger;
import com.xb.xb_offerwall.utils.AppInfoUtils;

/**
 * jsbridge 默认提供的方法，自定义的方法可以新建一个类继承 {@link JsProvider}
 */

public class AppJsProvider extends JsProvider {

    private static final String TAG = AppJsProvider.class.getSimpleName();

    /**
     * Activity given at construction. Toast and openOfferwallApp use it, while alert and
     * getAppsInstalled take their activity or context from the request instead.
     */
    private Activity mActivity;

    public AppJsProvider(Activity activity) {
        this.mActivity = activity;
    }

    @JsMethod(name = "toast")
    public void toast(JSRequestData jsRequestData) {
        Log.d(TAG, "toast");

        // 获得param
        String toastText = jsRequestData.getParams().get("text").getAsString();
        // A missing "text" key makes get return null and getAsString throw, so no toast appears
        // and the page receives code 11 from JSBridge instead.
        Toast.makeText(mActivity, toastText, Toast.LENGTH_SHORT).show();

        // 构造Data，成功的时候可以把返回参数传进去
        JSResponseData jsResponseData = JSResponseData.successResponse(new JsonObject());

        // 通过 jsCall 执行JS的回调
        jsRequestData.getJsCall().callback(jsResponseData);
    }

    @JsMethod(name = "alert")
    public void alert(JSRequestData jsRequestData) {
        Log.d(TAG, "alert");
        final JsCall jsCall = jsRequestData.getJsCall();
        Activity activity = jsRequestData.getActivity();

        // Without an activity no dialog can be built and no callback is sent, so the page's
        // callback never fires for this request.
        if (activity == null) {
            return;
        }

        // 根据传的参数构造Alert弹窗
        JsonObject params = jsRequestData.getParams();
        String title = params.has("title") ? params.get("title").getAsString() : null;
        String message = params.has("message") ? params.get("message").getAsString() : null;
        String button1 = params.has("button1") ? params.get("button1").getAsString() : null;
        String button2 = params.has("button2") ? params.get("button2").getAsString() : null;
        String button3 = params.has("button3") ? params.get("button3").getAsString() : null;
        // The dialog is cancelable unless the page passes cancelable false; an absent key gives
        // true.
        boolean isCancelable = !params.has("cancelable") || params.get("cancelable").getAsBoolean();

        // 同一个点击回调，返回点击结果
        DialogInterface.OnClickListener onClickListener = new DialogInterface.OnClickListener() {
            // Clearing the WebView reference after replying makes the callback from the dismiss
            // that follows a click stop at JsCall's null WebView check, so a click yields one
            // reply.
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // 构造回调参数
                JsonObject jsonObject = new JsonObject();
                // which is the Android button constant: -1 for button1 (positive), -2 for button2
                // (negative) and -3 for button3 (neutral), so the page can tell which one was
                // pressed.
                jsonObject.addProperty("clicked", which);

                // 构造Data
                JSResponseData responseData = JSResponseData.successResponse(jsonObject);

                // 执行回调
                jsCall.callback(responseData);

                // 销毁该jsCall，后续无法使用
                jsCall.destroy();

            }
        };

        // 构造Alert弹窗
        AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(activity);
        // Each part is added only when its text is non-empty. With no button texts the dialog can
        // only be closed by cancelling, and only if it is cancelable.
        if (!TextUtils.isEmpty(title)) {
            dialogBuilder.setTitle(title);
        }
        if (!TextUtils.isEmpty(message)) {
            dialogBuilder.setMessage(message);
        }
        if (!TextUtils.isEmpty(button1)) {
            dialogBuilder.setPositiveButton(button1, onClickListener);
        }
        if (!TextUtils.isEmpty(button2)) {
            dialogBuilder.setNegativeButton(button2, onClickListener);
        }
        if (!TextUtils.isEmpty(button3)) {
            dialogBuilder.setNeutralButton(button3, onClickListener);
        }
        dialogBuilder.setCancelable(isCancelable);

        // 如果是cancel回调，单独用该回调处理
        dialogBuilder.setOnDismissListener(new DialogInterface.OnDismissListener() {
            // Runs on every dismissal, including after a button click. Only a dismissal not
            // preceded by a click, such as a cancel, reaches the page, with clicked 0.
            @Override
            public void onDismiss(DialogInterface dialog) {
                JsonObject jsonObject = new JsonObject();
                jsonObject.addProperty("clicked", 0);

                JSResponseData responseData = JSResponseData.successResponse(jsonObject);
                jsCall.callback(responseData);
            }
        });

        // 显示弹窗
        dialogBuilder.show();
    }

    @JsMethod(name = "reportConfig")
    public void reportConfig(JSRequestData jsRequestData) {
        // Whatever the manager's config accessor returns is sent as the response params.
        JSResponseData jsResponseData = JSResponseData.successResponse(XbOffWallManger.getInstance().getConfigString());

        jsRequestData.getJsCall().callback(jsResponseData);
    }

    @JsMethod(name = "openOfferwallApp")
    public void openOfferwallApp(JSRequestData jsRequestData) {
        // Returns without sending any callback when no activity was supplied.
        if (mActivity == null) {
            return;
        }

        JsonObject params = jsRequestData.getParams();

        // xb_offer_id must be present and numeric or the lookup throws. pkg_name and dplink
        // default to empty strings.
        int xb_offer_id = params.get("xb_offer_id").getAsInt();
        String pkg_name = params.has("pkg_name") ? params.get("pkg_name").getAsString() : "";
        String dplink = params.has("dplink") ? params.get("dplink").getAsString() : "";

        boolean open = AppInfoUtils.openApp(mActivity, pkg_name, dplink);

        JsonObject returnParams = new JsonObject();
        // The reply carries the boolean from AppInfoUtils.openApp, e.g. {"result":true}.
        returnParams.addProperty("result", open);

        JSResponseData jsResponseData = JSResponseData.successResponse(returnParams);

        jsRequestData.getJsCall().callback(jsResponseData);
    }

    @JsMethod(name = "getAppsInstalled")
    public void getAppsInstalled(JSRequestData jsRequestData) {
        Log.d(TAG, "getAppsInstalled");
        // 获得param
        JsonArray apps = jsRequestData.getParams().get("apps").getAsJsonArray();

        Context context = jsRequestData.getWebView().getContext();
        JsonArray returnApps = new JsonArray();

        // apps must be an array of objects that each hold pkg_name and dplink strings. One missing
        // key throws and aborts the whole reply, and an empty array answers {"apps":[]}.
        for (int i = 0; i < apps.size(); i++) {
            JsonObject appInfo = apps.get(i).getAsJsonObject();
            String pkgName = appInfo.get("pkg_name").getAsString();
            String dplink = appInfo.get("dplink").getAsString();

            boolean installed = AppInfoUtils.isPackageInstalled(context, pkgName);

            JsonObject returnAppInfo = new JsonObject();
            returnAppInfo.addProperty("pkg_name", pkgName);
            returnAppInfo.addProperty("dplink", dplink);
            returnAppInfo.addProperty("installed", installed);

            returnApps.add(returnAppInfo);
        }


        JsonObject returnParams = new JsonObject();
        returnParams.add("apps", returnApps);
        // 构造Data，成功的时候可以把返回参数传进去
        JSResponseData jsResponseData = JSResponseData.successResponse(returnParams);

        // 通过 jsCall 执行JS的回调
        jsRequestData.getJsCall().callback(jsResponseData);
    }
}
