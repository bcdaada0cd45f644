/*
 * Every public request method builds an OkHttp Request, passes its builder through addHeaders, and
 * hands it to enqueue, which sends it on OkHttp's own threads. There the body is read fully,
 * classified as token loss, success or server error, and the outcome is posted to a main-looper
 * Handler, so callbacks never run on the network thread. One instance is shared through a
 * double-checked singleton, and subclasses change only the headers.
 */
package io.dcloud.H52F0AEB7.module;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import io.dcloud.H52F0AEB7.util.ReqCallBack;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okhttp3.ResponseBody;
import org.json.JSONObject;

/**
 * Asynchronous GET/POST over one OkHttpClient, without any auth header. The body reaches
 * ReqCallBack.onReqSuccess as a String on the main thread. HTTP 401, or a body whose code or
 * message is "tokenlose", reaches onReqFailed("tokenlose"); other failures a short message.
 * The okhttp and util "head" managers extend this one and add the user's token header.
 */
public class OkhttpRequestManager {
    private static final String TAG = "OkhttpRequestManager";
    /**
     * Used only by the String-body postAsynHttp; the form overload sends its own form content
     * type.
     */
    private static final MediaType MEDIA_TYPE_JSON = MediaType.parse("application/json; charset=utf-8");
    /** The failure text that the screens test for to send the user back to the login screen. */
    private static final String TOKEN_LOSE = "tokenlose";

    /**
     * volatile so a thread that sees a non-null value also sees the fully built client and
     * handler.
     */
    private static volatile OkhttpRequestManager mInstance;

    private final OkHttpClient mOkHttpClient;
    private final Handler okHttpHandler;
    protected final Context context;

    protected OkhttpRequestManager(Context context) {
        // Keeps the application context so the long-lived singleton does not hold an Activity;
        // falls back to the given context when getApplicationContext returns null.
        this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        // Each phase has its own 10-second limit; a connect that stalls past it ends in onFailure
        // and "网络连接失败".
        mOkHttpClient = new OkHttpClient.Builder()
                .connectTimeout(10, TimeUnit.SECONDS)
                .readTimeout(10, TimeUnit.SECONDS)
                .writeTimeout(10, TimeUnit.SECONDS)
                .build();
        // Bound to the main looper, so callbacks reach the UI thread whichever thread started the
        // request.
        okHttpHandler = new Handler(Looper.getMainLooper());
    }

    public static OkhttpRequestManager getmInstance(Context context) {
        // Reads the volatile field once on the fast path; after the first call no lock is taken.
        OkhttpRequestManager inst = mInstance;
        if (inst == null) {
            synchronized (OkhttpRequestManager.class) {
                // Re-checked under the lock because another thread may have created the instance
                // between the first check and the lock; the context passed on later calls is
                // ignored.
                inst = mInstance;
                if (inst == null) {
                    inst = new OkhttpRequestManager(context);
                    mInstance = inst;
                }
            }
        }
        return inst;
    }

    /**
     * Headers added to every request; none here.
     */
    protected Request.Builder addHeaders(Request.Builder builder) {
        // Called for every request before build(), so a subclass override adds its headers to GET,
        // JSON POST and form POST alike.
        return builder;
    }

    public <T> Call getAsynHttp(String actionUrl, ReqCallBack<T> callBack) {
        Request request = addHeaders(new Request.Builder().url(actionUrl).get()).build();
        return enqueue(request, callBack);
    }

    /**
     * Posts the string as the body, sent as application/json.
     */
    public <T> Call postAsynHttp(String actionUrl, String json, ReqCallBack<T> callBack) {
        // A null string is sent as an empty JSON-typed body rather than failing.
        RequestBody body = RequestBody.create(MEDIA_TYPE_JSON, json == null ? "" : json);
        Request request = addHeaders(new Request.Builder().url(actionUrl).post(body)).build();
        return enqueue(request, callBack);
    }

    /**
     * Posts the map as form fields; a null value is sent as an empty string.
     */
    public <T> Call postAsynHttp(String actionUrl, HashMap<String, String> paramsMap, ReqCallBack<T> callBack) {
        FormBody.Builder form = new FormBody.Builder();
        if (paramsMap != null) {
            for (Map.Entry<String, String> e : paramsMap.entrySet()) {
                // Null keys and values become "", so a map entry is always sent; a null map sends
                // an empty form.
                String key = e.getKey() == null ? "" : e.getKey();
                form.add(key, e.getValue() == null ? "" : e.getValue());
            }
        }
        Request request = addHeaders(new Request.Builder().url(actionUrl).post(form.build())).build();
        return enqueue(request, callBack);
    }

    private <T> Call enqueue(final Request request, final ReqCallBack<T> callBack) {
        Call call = mOkHttpClient.newCall(request);
        call.enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                // A cancelled call reports nothing, so its callback gets neither success nor
                // failure.
                if (call.isCanceled()) {
                    return;
                }
                Log.i(TAG, "request failed: " + request.url().encodedPath() + " " + e.getMessage());
                failed("网络连接失败", callBack);
            }

            @Override
            public void onResponse(Call call, Response response) {
                String body = null;
                try {
                    ResponseBody rb = response.body();
                    // string() reads the whole body into memory and can be read only once, so the
                    // text is kept in body for the checks below.
                    body = rb == null ? "" : rb.string();
                } catch (IOException e) {
                    failed("网络连接失败", callBack);
                    return;
                } finally {
                    // Runs on every path, including after an IOException, so the connection is
                    // released before any callback is posted.
                    response.close();
                }
                // Token loss is tested before isSuccessful, so a 200 reply with
                // {"code":"tokenlose"} goes to onReqFailed("tokenlose"), while a 500 with another
                // body gives "服务器异常(500)".
                if (response.code() == 401 || isTokenLose(body)) {
                    failed(TOKEN_LOSE, callBack);
                } else if (response.isSuccessful()) {
                    succeed(body, callBack);
                } else {
                    failed("服务器异常(" + response.code() + ")", callBack);
                }
            }
        });
        // The returned Call lets the caller cancel; a cancel that makes OkHttp report a failure is
        // dropped by the isCanceled check.
        return call;
    }

    private static boolean isTokenLose(String body) {
        // The substring test skips JSON parsing for most bodies; a body mentioning tokenlose only
        // in some other field still returns false after parsing.
        if (body == null || body.indexOf(TOKEN_LOSE) < 0) {
            return false;
        }
        try {
            JSONObject obj = new JSONObject(body);
            // Only exact string matches count; optString turns a numeric code into its text, which
            // never equals "tokenlose".
            return TOKEN_LOSE.equals(obj.optString("message")) || TOKEN_LOSE.equals(obj.optString("code"));
        } catch (Exception e) {
            // A body that is not a JSON object is treated as not a token loss and goes on to the
            // status check.
            return false;
        }
    }

    @SuppressWarnings("unchecked")
    private <T> void succeed(final String body, final ReqCallBack<T> callBack) {
        okHttpHandler.post(new Runnable() {
            @Override
            public void run() {
                // With a null callback the request is still sent and its result dropped.
                if (callBack != null) {
                    // The body is always a String, so T must be String for the callback to use the
                    // value without a cast failure.
                    callBack.onReqSuccess((T) body);
                }
            }
        });
    }

    private <T> void failed(final String errorMsg, final ReqCallBack<T> callBack) {
        okHttpHandler.post(new Runnable() {
            @Override
            public void run() {
                if (callBack != null) {
                    callBack.onReqFailed(errorMsg);
                }
            }
        });
    }
}
