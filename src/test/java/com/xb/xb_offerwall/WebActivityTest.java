/*
 * Drives WebActivity under Robolectric against a fixed offerwall link, acting as the page. It
 * calls the JavaScript interface the activity registers and reads each answer from the last
 * javascript: URL the WebView loaded. Each test opens a fresh activity in open(). page, call and
 * answer form the request-and-reply round trip, and open asks the WebViewClient how it routes a
 * link. The tests cover back navigation, leaving or closing the page, toast, alert, config, app
 * opening and install checks, error codes, external links and the file chooser.
 */
package com.xb.xb_offerwall;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ComponentName;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageInfo;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

import androidx.appcompat.app.AlertDialog;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

@RunWith(RobolectricTestRunner.class)
public class WebActivityTest {

    /**
     * The starting page; its host is also the one whose links stay inside the WebView in
     * otherAppLinksOpenTheApp.
     */
    private static final String LINK = "https://offer.example/offerwall?publisher=pub1";

    private WebActivity activity;
    private WebView webView;

    @Before
    public void open() {
        // Built from createIntent with LINK and taken through setup, so LINK is already the last
        // loaded URL when a test begins.
        activity = Robolectric.buildActivity(WebActivity.class,
                WebActivity.createIntent(RuntimeEnvironment.getApplication(), LINK)).setup().get();
        webView = activity.findViewById(R.id.webview);
    }

    /** Calls a method of the page's JS interface, as the page would. */
    private void page(String method, Object... args) throws Exception {
        // The bridge is looked up under the name the activity registered it with.
        Object bridge = shadowOf(webView).getJavascriptInterface("XbOffWallJsBridge");
        // Every public method with a matching name is invoked with args as given; setAccessible
        // lets the call through when the bridge's own class is not public.
        for (Method candidate : bridge.getClass().getMethods()) {
            if (candidate.getName().equals(method)) {
                candidate.setAccessible(true);
                candidate.invoke(bridge, args);
            }
        }
    }

    /** Sends a request through the bridge; returns what reached the page's callback, or null. */
    private JsonObject call(String data) throws Exception {
        // Reloading LINK resets the last loaded URL, so a request that gets no answer reads as
        // null rather than as the previous call's answer.
        webView.loadUrl(LINK);
        page("jsbridge", data);
        // Drains the main looper so that work queued there by the bridge, including its answer,
        // runs before the answer is read.
        shadowOf(Looper.getMainLooper()).idle();
        return answer();
    }

    private JsonObject call(String method, String params) throws Exception {
        // Example: call("toast", "{\"text\":\"hi\"}") sends
        // {"method":"toast","params":{"text":"hi"},"callback":"cb"}, and cb is the name answer
        // looks for.
        return call("{\"method\":\"" + method + "\",\"params\":" + params + ",\"callback\":\"cb\"}");
    }

    private JsonObject answer() {
        String loaded = shadowOf(webView).getLastLoadedUrl();
        // Any URL not of the form javascript:cb('…') means the page received no answer.
        if (!loaded.startsWith("javascript:cb('")) {
            return null;
        }
        // Example: javascript:cb('{"ret":0}') loses its 15-character prefix and the trailing "')",
        // leaving {"ret":0}; escaped quotes and backslashes are then restored before parsing.
        String json = loaded.substring("javascript:cb('".length(), loaded.length() - 2);
        return JsonParser.parseString(json.replace("\\'", "'").replace("\\\\", "\\")).getAsJsonObject();
    }

    private boolean open(String url) {
        // true means the activity handled the link itself; false lets the WebView load it.
        return shadowOf(webView).getWebViewClient().shouldOverrideUrlLoading(webView, url);
    }

    @Test
    public void pageLoadsTheLinkWithTheBridge() throws Exception {
        assertEquals(LINK, shadowOf(webView).getLastLoadedUrl());
        assertTrue(webView.getSettings().getJavaScriptEnabled());

        // With history available, the back key must step back in the page instead of leaving the
        // activity.
        shadowOf(webView).setCanGoBack(true);
        // the WebView's own key handling is the browser's: call the listener the activity set on it
        View.OnKeyListener keys = ReflectionHelpers.getField(ReflectionHelpers.getField(webView, "mListenerInfo"), "mOnKeyListener");
        // The listener consumes the back-key press and calls goBack exactly once.
        assertTrue(keys.onKey(webView, KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
        assertEquals(1, shadowOf(webView).getGoBackInvocations());

        // openUrlOutSide starts a VIEW intent for the given link; closeWeb finishes the activity.
        page("openUrlOutSide", "https://offer.example/outside", 1);
        assertEquals(Uri.parse("https://offer.example/outside"), shadowOf(activity).getNextStartedActivity().getData());

        page("closeWeb");
        assertTrue(activity.isFinishing());
    }

    @Test
    public void toastShowsTheText() throws Exception {
        // ret 0 marks a handled request.
        assertEquals(0, call("toast", "{\"text\":\"hello\"}").get("ret").getAsInt());
        assertEquals("hello", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void alertAnswersTheClickedButton() throws Exception {
        // alert answers only once a button is clicked, so the immediate answer is null; button2's
        // text lands on the negative button.
        assertNull(call("alert", "{\"title\":\"Title\",\"button1\":\"OK\",\"button2\":\"No\"}"));
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("No", dialog.getButton(DialogInterface.BUTTON_NEGATIVE).getText().toString());

        // button1 is the positive button, and the answer reports its id in clicked
        // (BUTTON_POSITIVE, which is -1).
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        JsonObject params = answer().getAsJsonObject("params");
        assertEquals(DialogInterface.BUTTON_POSITIVE, params.get("clicked").getAsInt());
    }

    @Test
    public void noCallbackAfterThePageChanged() throws Exception {
        call("alert", "{\"button1\":\"OK\"}");
        // Moving the WebView to another page before the click drops the pending answer: the last
        // loaded URL is still that page, not a javascript: call.
        webView.loadUrl("https://offer.example/other");
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("https://offer.example/other", shadowOf(webView).getLastLoadedUrl());
    }

    @Test
    public void reportConfigAnswersTheInitConfig() throws Exception {
        JsonObject config = new JsonObject();
        config.addProperty("publisher", "pub1");
        // mConfig is set on the singleton by reflection, so no real init is needed; reportConfig
        // must answer with that same object as params.
        Field field = XbOffWallManger.class.getDeclaredField("mConfig");
        field.setAccessible(true);
        field.set(XbOffWallManger.getInstance(), config);

        assertEquals(config, call("reportConfig", "{}").get("params"));
    }

    @Test
    public void openOfferwallAppAnswersWhetherItOpened() throws Exception {
        // A dplink is tried first; Robolectric does not check activity resolution by default, so
        // the start counts as opened and result is true.
        JsonObject opened = call("openOfferwallApp", "{\"xb_offer_id\":1,\"dplink\":\"offer://app/1\"}");
        assertTrue(opened.getAsJsonObject("params").get("result").getAsBoolean());
        assertEquals(Uri.parse("offer://app/1"), shadowOf(activity).getNextStartedActivity().getData());

        // Without a dplink and with the package not installed there is no launch intent, so result
        // is false.
        JsonObject missing = call("openOfferwallApp", "{\"xb_offer_id\":1,\"pkg_name\":\"com.missing.app\"}");
        assertFalse(missing.getAsJsonObject("params").get("result").getAsBoolean());
    }

    @Test
    public void getAppsInstalledMarksEachApp() throws Exception {
        PackageInfo installed = new PackageInfo();
        installed.packageName = "com.installed.app";
        // Only the first package is installed; each entry in the answer's apps array keeps its
        // position and gains an installed flag.
        shadowOf(activity.getPackageManager()).installPackage(installed);

        JsonObject answer = call("getAppsInstalled", "{\"apps\":[{\"pkg_name\":\"com.installed.app\",\"dplink\":\"\"},"
                + "{\"pkg_name\":\"com.missing.app\",\"dplink\":\"\"}]}");
        JsonObject first = answer.getAsJsonObject("params").getAsJsonArray("apps").get(0).getAsJsonObject();
        JsonObject second = answer.getAsJsonObject("params").getAsJsonArray("apps").get(1).getAsJsonObject();
        assertTrue(first.get("installed").getAsBoolean());
        assertFalse(second.get("installed").getAsBoolean());
    }

    @Test
    public void badRequestsAnswerWithTheirCode() throws Exception {
        // ret 10 is an unknown method and 11 a known method missing its parameter; unparsable JSON
        // or a message without method gets no answer at all.
        assertEquals(10, call("noSuchMethod", "{}").get("ret").getAsInt());
        assertEquals(11, call("toast", "{}").get("ret").getAsInt());
        assertNull(call("not json"));
        assertNull(call("{\"params\":{}}"));
    }

    @Test
    public void otherAppLinksOpenTheApp() {
        // A link on the page's own host stays in the WebView, while another host and a market:
        // link are handed to other apps.
        assertFalse(open("https://offer.example/next"));
        assertTrue(open("https://ads.example/landing"));
        assertEquals(Uri.parse("https://ads.example/landing"), shadowOf(activity).getNextStartedActivity().getData());

        assertTrue(open("market://details?id=com.some.app"));
        assertEquals(Uri.parse("market://details?id=com.some.app"), shadowOf(activity).getNextStartedActivity().getData());

        // From here startActivity fails when nothing resolves, so the scheme with no app installed
        // ends in a toast rather than a started intent.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        assertTrue(open("zalo://chat"));
        assertEquals("Zalo is not installed", ShadowToast.getTextOfLatestToast());

        ComponentName zalo = new ComponentName("com.zing.zalo", "com.zing.zalo.Main");
        // Once a launcher activity exists for the scheme's package, the same link opens that
        // package's launcher component.
        shadowOf(activity.getPackageManager()).addActivityIfNotPresent(zalo);
        IntentFilter launcher = new IntentFilter(Intent.ACTION_MAIN);
        launcher.addCategory(Intent.CATEGORY_LAUNCHER);
        shadowOf(activity.getPackageManager()).addIntentFilterForActivity(zalo, launcher);
        assertTrue(open("zalo://chat"));
        assertEquals(zalo, shadowOf(activity).getNextStartedActivity().getComponent());
    }

    @Test
    public void fileChooserHandsThePickedImageBack() {
        // picked receives whatever the page's ValueCallback is given; accept is an array so the
        // second chooser call can change the accept type.
        final Uri[][] picked = new Uri[1][];
        final String[] accept = {"image/*"};
        ValueCallback<Uri[]> callback = value -> picked[0] = value;
        WebChromeClient.FileChooserParams params = new WebChromeClient.FileChooserParams() {
            public int getMode() { return MODE_OPEN; }
            public String[] getAcceptTypes() { return accept; }
            public boolean isCaptureEnabled() { return false; }
            public CharSequence getTitle() { return null; }
            public String getFilenameHint() { return null; }
            public Intent createIntent() { return null; }
        };
        // true tells the WebView the activity has taken over the chooser and will answer the
        // callback.
        assertTrue(shadowOf(webView).getWebChromeClient().onShowFileChooser(webView, callback, params));
        Intent pick = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_PICK, pick.getAction());

        Uri image = Uri.parse("content://media/external/images/media/1");
        // Request code 101 with RESULT_OK and a data URI hands that URI to the callback as a
        // one-element array.
        activity.onActivityResult(101, Activity.RESULT_OK, new Intent().setData(image));
        assertEquals(image, picked[0][0]);

        // an input with no accept type still opens the image picker
        accept[0] = "";
        shadowOf(webView).getWebChromeClient().onShowFileChooser(webView, callback, params);
        pick = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, pick.getData());
        assertEquals("image/*", pick.getType());
    }
}
