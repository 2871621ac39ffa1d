// Stand-in for the short-video SDK's HTTP request base (not served by any registry): a GET with the
// params as query, the JSON answer read with Gson and delivered on the main thread.
package com.draralio.sdk.common.net;

import android.os.Handler;
import android.os.Looper;

import com.draralio.sdk.net.NSubscriber2;
import com.google.gson.Gson;

import java.io.IOException;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.HttpUrl;
import okhttp3.OkHttpClient;
import okhttp3.Response;

public class Request {
    private static final OkHttpClient CLIENT = new OkHttpClient();
    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    protected <T> void request(String url, Map<String, String> params, NSubscriber2<T> subscriber) {
        Type type = ((ParameterizedType) subscriber.getClass().getGenericSuperclass()).getActualTypeArguments()[0];
        fetch(url, params, type, subscriber);
    }

    public static <T> void fetch(String url, Map<String, String> params, final Type type, final NSubscriber2<T> subscriber) {
        HttpUrl base = HttpUrl.parse(url);
        if (base == null) {
            deliverError(subscriber, new IllegalArgumentException("bad url: " + url));
            return;
        }
        HttpUrl.Builder builder = base.newBuilder();
        if (params != null) {
            for (Map.Entry<String, String> entry : params.entrySet()) {
                builder.addQueryParameter(entry.getKey(), entry.getValue());
            }
        }
        CLIENT.newCall(new okhttp3.Request.Builder().url(builder.build()).build()).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                deliverError(subscriber, e);
            }

            @Override
            public void onResponse(Call call, Response response) {
                try {
                    if (!response.isSuccessful()) throw new IOException("HTTP " + response.code());
                    final T data = new Gson().fromJson(response.body().string(), type);
                    MAIN.post(new Runnable() {
                        @Override
                        public void run() {
                            subscriber.onNext(data);
                        }
                    });
                } catch (Exception e) {
                    deliverError(subscriber, e);
                } finally {
                    response.close();
                }
            }
        });
    }

    private static void deliverError(final NSubscriber2<?> subscriber, final Throwable e) {
        MAIN.post(new Runnable() {
            @Override
            public void run() {
                subscriber.onError(e);
            }
        });
    }
}
