package com.ansen.http.net;

import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.google.gson.Gson;

import java.io.IOException;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

/**
 * Stand-in for ansen OkHttpEncapsulation's HTTPCaller (not served by any registry): a real
 * asynchronous GET over OkHttp; the JSON answer is parsed into the given class with Gson and
 * handed to the callback on the main thread (null when the request or the parsing fails).
 */
public class HTTPCaller {

    private static final String TAG = "HTTPCaller";
    private static HTTPCaller instance;

    private final OkHttpClient client = new OkHttpClient.Builder()
            .connectTimeout(10, TimeUnit.SECONDS)
            .readTimeout(10, TimeUnit.SECONDS)
            .build();
    private final Gson gson = new Gson();
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    private HTTPCaller() {
    }

    public static synchronized HTTPCaller getInstance() {
        if (instance == null) {
            instance = new HTTPCaller();
        }
        return instance;
    }

    public <T> void get(final Class<T> clazz, String url, Header[] headers, final RequestDataCallback<T> callback) {
        Request request;
        try {
            Request.Builder builder = new Request.Builder().url(url).get();
            if (headers != null) {
                for (Header header : headers) {
                    if (header != null && header.getName() != null && header.getValue() != null) {
                        builder.addHeader(header.getName(), header.getValue());
                    }
                }
            }
            request = builder.build();
        } catch (RuntimeException e) {
            Log.e(TAG, "bad request: " + url, e);
            deliver(callback, null);
            return;
        }
        client.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                Log.e(TAG, "request failed: " + call.request().url(), e);
                deliver(callback, null);
            }

            @Override
            public void onResponse(Call call, Response response) {
                T result = null;
                ResponseBody body = response.body();
                try {
                    if (response.isSuccessful() && body != null) {
                        result = parse(clazz, body.string());
                    } else {
                        Log.e(TAG, "http " + response.code() + ": " + call.request().url());
                    }
                } catch (Exception e) {
                    Log.e(TAG, "bad answer: " + call.request().url(), e);
                } finally {
                    response.close();
                }
                deliver(callback, result);
            }
        });
    }

    @SuppressWarnings("unchecked")
    private <T> T parse(Class<T> clazz, String text) {
        if (clazz == String.class) {
            return (T) text;
        }
        return gson.fromJson(text, clazz);
    }

    private <T> void deliver(final RequestDataCallback<T> callback, final T result) {
        if (callback == null) {
            return;
        }
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                callback.dataCallback(result);
            }
        });
    }
}
