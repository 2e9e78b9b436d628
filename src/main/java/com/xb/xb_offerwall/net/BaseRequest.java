/*
 * Sends a JSON body by POST with the SHA-256 hex digest of that body in the sign header, then
 * reports the outcome to a RequestCallback on the main thread. postContent builds the OkHttp
 * request, hands it to a RequestCall and returns that call at once. Its network callback captures
 * the status and body, then posts them through a main-looper Handler. A successful status is
 * parsed by the given GsonResultParse before onSuccessed, any other status goes with the raw body
 * to onFailed, and a transport failure calls onError.
 */
package com.xb.xb_offerwall.net;

import android.os.Handler;
import android.os.Looper;

import com.zhy.http.okhttp.request.RequestCall;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.security.DigestException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.MediaType;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

/**
 * 网络请求，结果在主线程回调
 */
public class BaseRequest {

    // 请求体的签名放在这个请求头里
    public static final String HEADER_SIGN = "sign";

    /**
     * The charset is UTF-8, the same encoding sign hashes, so the digest matches the bytes
     * actually sent.
     */
    private static final MediaType JSON = MediaType.get("application/json; charset=utf-8");

    /**
     * POST JSON 数据，请求体的签名一起发送
     */
    public static <T> RequestCall postContent(String url, String content, final GsonResultParse<T> parse, final RequestCallback<T> callback) throws DigestException {

        Request request = new Request.Builder()
                .url(url)
                .header(HEADER_SIGN, sign(content))
                .post(RequestBody.create(content, JSON))
                .build();

        // Bound to the main looper, so every callback runs on the main thread whatever thread the
        // network result arrives on.
        final Handler handler = new Handler(Looper.getMainLooper());
        RequestCall requestCall = new RequestCall(request);
        requestCall.execute(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        callback.onError();
                    }
                });
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                final int status = response.code();
                final boolean successful = response.isSuccessful();
                // The body is read and the response closed on the network callback's thread; the
                // posted runnable only sees the captured strings.
                final String body = response.body().string();
                response.close();
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        // A successful status is one in the 200–299 range; a 404, for example,
                        // goes to onFailed with its body.
                        if (successful) {
                            callback.onSuccessed(parse.parse(body));
                        } else {
                            callback.onFailed(status, body);
                        }
                    }
                });
            }
        });
        return requestCall;
    }

    /**
     * 请求体的 SHA-256 签名(十六进制)
     */
    public static String sign(String content) throws DigestException {
        try {
            byte[] digest = MessageDigest.getInstance("SHA-256").digest(content.getBytes(StandardCharsets.UTF_8));
            StringBuilder hex = new StringBuilder();
            for (byte b : digest) {
                // Each byte becomes two lowercase hex digits, and a negative byte is printed
                // unsigned: 0x0a gives "0a" and -1 gives "ff", so 32 bytes make 64 characters.
                hex.append(String.format("%02x", b));
            }
            return hex.toString();
        } catch (NoSuchAlgorithmException e) {
            // The missing algorithm is rethrown as the checked DigestException that callers
            // already declare.
            throw new DigestException(e);
        }
    }
}
