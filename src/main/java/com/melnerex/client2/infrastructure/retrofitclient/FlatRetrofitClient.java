/*
 * Produces APIService proxies for the configured API host through a lazily created singleton,
 * using string conversion with no encryption or signature headers. Each getApi call builds a new
 * OkHttp client, and its requests pass through body logging and then BaseUrlInterceptor, with
 * RxJava2 call adaptation.
 */
package com.melnerex.client2.infrastructure.retrofitclient;

import com.melnerex.client2.apis.APIService;
import com.melnerex.client2.infrastructure.ApiConfig;
import com.melnerex.client2.infrastructure.factory.StringConverterFactory;
import com.melnerex.client2.infrastructure.interceptor.BaseUrlInterceptor;

import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.logging.HttpLoggingInterceptor;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;

public class FlatRetrofitClient {

    /**
     * Volatile, so the double-checked initialisation below hands other threads a fully built
     * instance.
     */
    private static volatile FlatRetrofitClient instance;

    private FlatRetrofitClient() { }

    public static FlatRetrofitClient getInstance() {
        // The first check avoids locking after creation, and the second check inside the lock
        // keeps racing threads from creating two instances.
        if(instance == null) {
            synchronized (FlatRetrofitClient.class) {
                if(instance == null) {
                    instance = new FlatRetrofitClient();
                }
            }
        }
        return instance;
    }


    private Interceptor getInterceptor(){

        HttpLoggingInterceptor interceptor = new HttpLoggingInterceptor();
        interceptor.setLevel(HttpLoggingInterceptor.Level.BODY);

        return interceptor;
    }

    public APIService getApi(){

        // Logging is added before BaseUrlInterceptor, so it records each request as it is before
        // that interceptor handles it.
        OkHttpClient client =  new OkHttpClient().newBuilder()
                .addInterceptor(getInterceptor())
                .addInterceptor(new BaseUrlInterceptor())
                .build();

        // The base URL is read from ApiConfig on each call, and Retrofit rejects a host string
        // that does not parse as an HTTP URL.
        Retrofit retrofit = new Retrofit.Builder()
                .client(client)
                .baseUrl(ApiConfig.Companion.getInstance().getApiHost())
                .addConverterFactory(StringConverterFactory.create())
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .build();

        return retrofit.create(APIService.class);
    }
}
