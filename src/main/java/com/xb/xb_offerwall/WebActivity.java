package com.xb.xb_offerwall;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Toast;

import androidx.annotation.Nullable;

import com.xb.xb_offerwall.utils.AppInfoUtils;
import com.xb.xb_offerwall.webview.jsbridge.AppJsProvider;
import com.xb.xb_offerwall.webview.jsbridge.JSBridge;
import com.xb.xb_offerwall.webview.jsbridge.JSInterfaceProcessor;

import java.util.Arrays;

public class WebActivity extends Activity {

    public static final String EXRA_LOAD_URL ="exra.load_url";
    private WebView mWebView;
    private boolean mDestroyed;
    private AppJsProvider mJsProvider;
    private JSBridge mJsBridge;
    private JSInterfaceProcessor mJSInterfaceProcessor = new JSInterfaceProcessor();
    private Object mJSInterface;

    private static final int FILE_CHOOSER_RESULT_CODE = 101;
    private ValueCallback <Uri> valueCallback;
    private ValueCallback <Uri[]> filePathCallback;

    /**
     * Create open uri Intent according url
     */
    public static Intent createIntent(Context context, String url) {

        Intent intent = new Intent(context, WebActivity.class);
        intent.putExtra(EXRA_LOAD_URL, url);

        return intent;
    }

    @SuppressLint("JavascriptInterface")
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.web_layout);

        mWebView = findViewById(R.id.webview);
        String loadUrl = getIntent().getStringExtra(EXRA_LOAD_URL);

        mJsProvider = new AppJsProvider(this);
        mJsBridge = new JSBridge(mJsProvider, mJSInterfaceProcessor);
        mJSInterface = new Object() {
            @JavascriptInterface
            public void jsbridge(final String data) {
                runOnUiThread(new Runnable() {
                    public void run() {
                        if (!mDestroyed && null != mWebView) {
                            String url = mWebView.getUrl();
                            mJsBridge.handle(WebActivity.this, mWebView, url, data);
                        }
                    }
                });
            }

            @JavascriptInterface
            public void openUrlOutSide(String slicingLink, int type) {

                AppInfoUtils.showLoadingLink(WebActivity.this, slicingLink, slicingLink, type);

            }

            @JavascriptInterface
            public void closeWeb() {

                finish();
            }


        };
        mWebView.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                if (event.getAction() == KeyEvent.ACTION_DOWN
                        && keyCode == KeyEvent.KEYCODE_BACK
                        && mWebView.canGoBack()) {
                    mWebView.goBack();
                    return true;
                }
                return false;
            }
        });


        mWebView.setWebViewClient(mWebviewclient);
        mWebView.setWebChromeClient(mWebChromeClient);

        mWebView.getSettings().setDomStorageEnabled(true);
        mWebView.getSettings().setJavaScriptEnabled(true);


        mWebView.addJavascriptInterface(mJSInterface, "XbOffWallJsBridge");

        mWebView.loadUrl(loadUrl);
    }

    private boolean checkPackInfo(String packname) {
        PackageInfo packageInfo = null;
        try {
            packageInfo = getPackageManager().getPackageInfo(packname, 0);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return packageInfo != null;
    }


    private WebViewClient mWebviewclient = new WebViewClient() {

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {

            if (!TextUtils.isEmpty(url) && !url.startsWith("http") && !url.startsWith("https") && !url.startsWith("ftp")) {

                if(AppInfoUtils.openOtherApp(url,WebActivity.this)){
                    return true;
                }

                if (url.startsWith("market://")){
                    Intent intent = new Intent(Intent.ACTION_VIEW);
                    intent.setData(Uri.parse(url));
                    startActivity(intent);
                    return true;
                }

                //处理打开zalo的逻辑
                if (url.startsWith("zalo://")) {

                    if (AppInfoUtils.isPackageInstalled(WebActivity.this, "com.zing.zalo")) {
                        Intent intent = getPackageManager().getLaunchIntentForPackage("com.zing.zalo");
                        WebActivity.this.startActivity(intent);
                    } else {
                        Toast.makeText(WebActivity.this,"Zalo is not installed",Toast.LENGTH_SHORT).show();
                    }

                    return true;

                }

                //处理打开line的逻辑
                if (url.startsWith("line://")) {
                    if (AppInfoUtils.isPackageInstalled(WebActivity.this, "jp.naver.line.android")) {
                        Intent intent = getPackageManager().getLaunchIntentForPackage("jp.naver.line.android");
                        WebActivity.this.startActivity(intent);
                    } else {
                        Toast.makeText(WebActivity.this,"Line is not installed",Toast.LENGTH_SHORT).show();
                    }
                    return true;

                }

            }

            // pages off the offerwall's own host open in the browser, away from the bridge
            if (!TextUtils.isEmpty(url) && url.startsWith("http") && !TextUtils.equals(Uri.parse(url).getHost(), Uri.parse(getIntent().getStringExtra(EXRA_LOAD_URL)).getHost())) {
                AppInfoUtils.openOtherApp(url, WebActivity.this);
                return true;
            }

            return super.shouldOverrideUrlLoading(view, url);
        }


        @Override
        public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
            super.onReceivedError(view, errorCode, description, failingUrl);
        }
    };

    private WebChromeClient mWebChromeClient = new WebChromeClient() {

        public void openFileChooser(ValueCallback<Uri> uploadMsg, String acceptType) {

            Log.d("XB_OFFWALL", "openFileChooser, acceptType: " + acceptType);
            valueCallback = uploadMsg;
            openImageChooserActivity(acceptType, false);
        }

        public void openFileChooser(ValueCallback<Uri> uploadMsg, String acceptType, String capture) {
            Log.d("XB_OFFWALL", "openFileChooser, acceptType: " + acceptType + ", capture: " + capture);
            valueCallback = uploadMsg;
            openImageChooserActivity(acceptType, false);
        }

        @Override
        @TargetApi(Build.VERSION_CODES.LOLLIPOP)
        public boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> uploadMsg, FileChooserParams fileChooserParams) {

            Log.d("XB_OFFWALL", "onShowFileChooser, acceptType:" + Arrays.toString(fileChooserParams.getAcceptTypes()) + ", capture: " + fileChooserParams.isCaptureEnabled());
            filePathCallback = uploadMsg;
            String acceptType = fileChooserParams.getAcceptTypes().length > 0 ? fileChooserParams.getAcceptTypes()[0] : "*/*";

            openImageChooserActivity(acceptType, fileChooserParams.isCaptureEnabled());
            return true;
        }
    };

    private void openImageChooserActivity(String mimeType, boolean capture) {

        //跳转到文件界面
        Intent i = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        i.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, TextUtils.isEmpty(mimeType) ? "image/*" : mimeType);
        startActivityForResult(i, FILE_CHOOSER_RESULT_CODE);
    }



    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {

        if (requestCode == FILE_CHOOSER_RESULT_CODE) {

            Uri result = (intent == null || resultCode != RESULT_OK) ? null : intent.getData();

            if (null != valueCallback) {
                valueCallback.onReceiveValue(result);
                valueCallback = null;
            }

            if (null != filePathCallback) {
                filePathCallback.onReceiveValue((result != null) ? new Uri[] {result} : null);
                filePathCallback = null;
            }
        }

    }

    @Override
    protected void onDestroy() {
        mDestroyed = true;
        super.onDestroy();

    }


}
