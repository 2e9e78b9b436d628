package com.xb.xb_offerwall;

import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.Log;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.JsonSyntaxException;
import com.xb.xb_offerwall.bean.ResultBean;
import com.xb.xb_offerwall.callback.InitCallback;
import com.xb.xb_offerwall.net.BaseRequest;
import com.xb.xb_offerwall.net.GsonResultParse;
import com.xb.xb_offerwall.net.RequestCallback;
import com.xb.xb_offerwall.net.UrlBuilder;
import com.xb.xb_offerwall.utils.AdvertisingIdClient;
import com.xb.xb_offerwall.utils.AppInfoUtils;
import com.zhy.http.okhttp.request.RequestCall;

import java.security.DigestException;
import java.util.Locale;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class XbOffWallManger {

    private static XbOffWallManger instance;
    private RequestCall mRequestCall;
    private JsonObject mConfig;

    private String webLink;
    private String mPublisher;
    private String mUserId;
    private String mDId;
    private JsonObject mEvnContext;
    private JsonObject mInnerContext;
    private InitCallback mInitCallback;

    // 错误码 -1 -> 获取webview链接时服务器错误
    private static final int INIT_FAILD_REQUEST_FAILD = -1;

    // 错误码 -2 -> 初始化时(获取手机信息时)出现异常
    private static final int INIT_FAILD_EVN_FAIL = -2;

    // 错误码 -3 -> 异步初始化时获取Google AdId异常
    private static final int INIT_FAILD_ADID_FAIL = -3;

    // 错误码 -4 -> 生成签名失败
    private static final int INIT_FAILD_SIGNATURE_FAIL = -4;

    // 错误码 -5 -> 初始化失败,无效参数
    private static final int INIT_FAILD_PARAM_EXCEPTION = -5;

    // 错误码 -6 -> 初始化，请求共参时，数据格式错误
    private static final int INIT_FAILD_DATA_FORMAT_EXCEPTION = -6;

    // 错误码 -7 -> context为空
    private static final int SHOW_FAILD_CONTEXT_IS_NULL = -7;


    // the last init's result: -1 before any answers, so showOffWall with no link reports no success
    private int faildCode = INIT_FAILD_REQUEST_FAILD;

    private XbOffWallManger() {

    }

    public static XbOffWallManger getInstance() {

        if (instance == null) {
            instance = new XbOffWallManger();
        }
        return instance;
    }

    public void init(final Context context, String publisher, String userId, String did, InitCallback initCallback) {

        mInitCallback = initCallback;


        if (TextUtils.isEmpty(publisher) || TextUtils.isEmpty(userId)) {

            Log.e("XB_OFFWALL", "init failed , publisher and userId is empty");
            faildCode = INIT_FAILD_PARAM_EXCEPTION;
            if (null != mInitCallback){
                mInitCallback.initFailure(faildCode,"publisher or userId is empty");
            }
            return;
        }

        mPublisher = publisher;
        mUserId = userId;
        mDId = did;

        //采集google广告id这个异步操作做完后再调用collectData
        ExecutorService executor = Executors.newSingleThreadExecutor();
        executor.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    //取到可用的googleId
                    final String adid = AdvertisingIdClient.getGoogleAdId(context.getApplicationContext());
                    Log.d("XB_OFFWALL", "adid:  " + adid);

                    new Handler(Looper.getMainLooper()).post(new Runnable() {
                        @Override
                        public void run() {
                            collectData(context, adid);
                        }
                    });
                } catch (Exception e) {
                    Log.e("XB_OFFWALL", "get ad id exception, init failed");
                    new Handler(Looper.getMainLooper()).post(new Runnable() {
                        @Override
                        public void run() {
                            faildCode = INIT_FAILD_ADID_FAIL;
                            if (null != mInitCallback) {

                                mInitCallback.initFailure(faildCode, "get ad id exception, init failed");
                            }
                        }
                    });
                    e.printStackTrace();
                }
            }
        });
        executor.shutdown();

    }

    /**
     * 调用init函数后采集主机的数据
     */
    private void collectData(Context context, String adid) {

        // 采集手机信息数据，并校验
        mEvnContext = createEvnContext(context, adid);
        if (mEvnContext == null) {

            faildCode = INIT_FAILD_EVN_FAIL;
            Log.d("XB_OFFWALL", "init failed");
            if (null != mInitCallback) {
                mInitCallback.initFailure(faildCode, "init failed");
            }

            return;
        }

        //采集完数据已校验通过再request get webLink
        requestLink();
    }

    /**
     * 采集完数据已校验通过后 get webLink
     */
    private void requestLink() {

        if (mRequestCall != null) {
            Log.e("XB_OFFWALL", "Initializing, please try again later");
            return;
        }

        mInnerContext = new JsonObject();
        mInnerContext.addProperty("flavor", "");
        mInnerContext.addProperty("loginToken", "");
        mInnerContext.addProperty("uniqueId", "");

        UrlBuilder urlBuilder = new UrlBuilder(System.getProperty("xb.offerwall.init_url", "https://offer.example/api/ggw_offer/v1/init"));
        urlBuilder.addParams("envContext", mEvnContext);
        urlBuilder.addParams("innerContext", mInnerContext);
        urlBuilder.addParams("publisher", mPublisher);
        urlBuilder.addParams("userId", mUserId);
        mConfig = urlBuilder.getJsonParams();

        try {
            mRequestCall = BaseRequest.postContent(urlBuilder.getUrl(), mConfig.toString(), new GsonResultParse<>(String.class), new RequestCallback<String>() {
                @Override
                public void onSuccessed(String response) {

                    try {

                        if (!TextUtils.isEmpty(response)) {

                            ResultBean bean = new Gson().fromJson(response, ResultBean.class);

                            if (!TextUtils.isEmpty(bean.getLink())) {

                                webLink = bean.getLink();
                                faildCode = 0;
                                if (null != mInitCallback) {
                                    mInitCallback.initSuccess();
                                }
                            } else {
                                faildCode = INIT_FAILD_REQUEST_FAILD;
                                Log.e("XB_OFFWALL", "server error z: link error, please try again");
                                if (null != mInitCallback) {
                                    mInitCallback.initFailure(faildCode, "server error");
                                }
                            }

                        } else {

                            faildCode = INIT_FAILD_REQUEST_FAILD;
                            Log.e("XB_OFFWALL", "server error: response error, please try again");
                            if (null != mInitCallback) {
                                mInitCallback.initFailure(faildCode, "server error");
                            }

                        }


                    } catch (IllegalStateException e) {
                        faildCode = INIT_FAILD_REQUEST_FAILD;
                        Log.e("XB_OFFWALL", "server error: data format error, please try again");
                        if (null != mInitCallback) {
                            mInitCallback.initFailure(faildCode, "server error");
                        }
                    } catch (Exception e) {
                        faildCode = INIT_FAILD_REQUEST_FAILD;
                        Log.e("XB_OFFWALL", "server error: data error, please try again");
                        if (null != mInitCallback) {
                            mInitCallback.initFailure(faildCode, "server error");
                        }
                    }

                    mRequestCall = null;

                }

                @Override
                public void onFailed(int status, String e) {

                    faildCode = INIT_FAILD_REQUEST_FAILD;

                    Log.e("XB_OFFWALL", "request failed, please check the network");
                    if (null != mInitCallback) {
                        mInitCallback.initFailure(faildCode, "request failed");

                    }
                    mRequestCall = null;
                }

                @Override
                public void onError() {

                    faildCode = INIT_FAILD_REQUEST_FAILD;
                    Log.e("XB_OFFWALL", "request error，please check the network");
                    if (null != mInitCallback) {
                        mInitCallback.initFailure(faildCode, "request error");
                    }

                    mRequestCall = null;
                }
            });

        } catch (DigestException e) {
            faildCode = INIT_FAILD_SIGNATURE_FAIL;
            if (null != mInitCallback) {
                mInitCallback.initFailure(faildCode, "Generate signature file exception");
            }
            e.printStackTrace();
        } catch (JsonSyntaxException e) {
            faildCode = INIT_FAILD_DATA_FORMAT_EXCEPTION;
            if (null != mInitCallback){
                mInitCallback.initFailure(faildCode,"data format exception");
            }
            e.printStackTrace();
        }

    }

    /**
     * 采集设备环境数据
     */
    private JsonObject createEvnContext(Context context, String advertiseId) {
        JsonObject object = new JsonObject();

        object.addProperty("advertiseId", advertiseId);

        object.addProperty("androidId", Settings.System.getString(context.getApplicationContext().getContentResolver(), Settings.Secure.ANDROID_ID));

        object.addProperty("bssid", AppInfoUtils.getBssid(context));

        object.addProperty("client", "android");

        object.addProperty("country", AppInfoUtils.getCountryCode(context));

        object.addProperty("deviceModel", Build.MODEL);
        object.addProperty("deviceOs", "android_" + Build.VERSION.RELEASE);
        // 如果app无则填入""
        if (null == mDId) {
            object.addProperty("did", "");
        } else {
            object.addProperty("did", mDId);
        }

        object.addProperty("emulator", AppInfoUtils.notHasBlueTooth());

        object.addProperty("imei", "");


        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            Location location = AppInfoUtils.getLocation(context);
            if (location != null) {
                object.addProperty("latitude", location.getLatitude());
                object.addProperty("longitude", location.getLongitude());
            } else {
                object.addProperty("latitude", -1);
                object.addProperty("longitude", -1);
            }

        } else {
            object.addProperty("latitude", -1);
            object.addProperty("longitude", -1);

            Log.d("XB_OFFWALL", "Insufficient mobile version to get positioning");
        }

        object.addProperty("mac", "");

        object.addProperty("network", AppInfoUtils.getAPNType(context) == 2 || AppInfoUtils.getAPNType(context) == 0 ?
                AppInfoUtils.getAPNType(context) : 1);

        object.addProperty("rooted", AppInfoUtils.isRoot());

        object.addProperty("systemLanguage", Locale.getDefault().getLanguage());

        object.addProperty("version", AppInfoUtils.getVersionName(context));

        return object;
    }


    public JsonObject getConfigString() {

        return mConfig;
    }


    /**
     * 打开赚钱墙
     */
    public int showOffWall(Context context) {

        if (context == null) {
            Log.e("XB_OFFWALL", "show failed, context is null");
            return SHOW_FAILD_CONTEXT_IS_NULL;
        }
        if (TextUtils.isEmpty(webLink)) {

            Log.e("XB_OFFWALL", "init failed, can not open offwall");

            if (!TextUtils.isEmpty(mPublisher) && !TextUtils.isEmpty(mUserId)) {
                //尝试重新初始化，链接获取成功后自动回调初始化成功接口
                init(context, mPublisher, mUserId, mDId, mInitCallback);
            }
        } else {

            Intent intent = new Intent(context, WebActivity.class);
            intent.putExtra(WebActivity.EXRA_LOAD_URL, webLink);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);

        }

        return faildCode;
    }

    public Intent getShowOffWallIntent(Context context) {

        if (context == null) {
            Log.e("XB_OFFWALL", "get failed, context is null");
            return null;
        }
        if (TextUtils.isEmpty(webLink)) {
            Log.e("XB_OFFWALL", "init failed, can not open offwall");

            if (!TextUtils.isEmpty(mPublisher) && !TextUtils.isEmpty(mUserId)) {
                //尝试重新初始化，链接获取成功后自动回调初始化成功接口
                init(context, mPublisher, mUserId, mDId, mInitCallback);
            }
            Log.e("XB_OFFWALL", "can not get intent , faildCode = "  + faildCode);
            return null;
        } else {

            Intent intent = WebActivity.createIntent(context, webLink);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

            return intent;
        }
    }

}
