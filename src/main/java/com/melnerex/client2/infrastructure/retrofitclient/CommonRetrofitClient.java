/*
 * Builds Retrofit APIService proxies for the configured API host through a lazily created
 * singleton. Each getApi call reads ApiConfig and picks an OkHttp interceptor chain by its encrypt
 * flag, then adds EncryptConverterFactory and RxJava2 call adaptation. Without encryption, every
 * request also carries Host and Sign headers, and the signature is computed again for each request
 * from a salt and the current hour.
 */
package com.melnerex.client2.infrastructure.retrofitclient;

import com.melnerex.client2.apis.APIService;
import com.melnerex.client2.infrastructure.ApiConfig;
import com.melnerex.client2.infrastructure.ExtentionsKt;
import com.melnerex.client2.infrastructure.factory.EncryptConverterFactory;

import java.text.SimpleDateFormat;
import java.util.Date;

import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.logging.HttpLoggingInterceptor;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;

public class CommonRetrofitClient {

    /**
     * Volatile, so the double-checked lazy initialisation in getInstance hands other threads a
     * fully built instance.
     */
    private static volatile CommonRetrofitClient instance;

    private CommonRetrofitClient() { }

    public static CommonRetrofitClient getInstance() {
        // The unlocked first check skips locking once the instance exists, and the second check
        // inside the lock stops two racing threads from each creating one.
        if(instance == null) {
            synchronized (FlatRetrofitClient.class) {
                if(instance == null) {
                    instance = new CommonRetrofitClient();
                }
            }
        }
        return instance;
    }


    private Interceptor getInterceptor(){

        HttpLoggingInterceptor interceptor = new HttpLoggingInterceptor();
        // BODY level logs the headers and full bodies of every request and response.
        interceptor.setLevel(HttpLoggingInterceptor.Level.BODY);

        return interceptor;
    }

    private Interceptor getSignHeaderInterceptor() {
        return (chain) -> {
            Request request = chain.request()
                    .newBuilder()
                    .header("Host", ApiConfig.Companion.getInstance().getApiHost().replace("http://", ""))
                    .header("Sign", getSign())
                    .build();
            return chain.proceed(request);
        };
    }

    // MD5 of the salt plus the current hour
    private String getSign() {
        try {
            // The time part has hour precision in the default time zone, so all requests within
            // one clock hour share a Sign, and the value changes when the hour rolls over.
            return ExtentionsKt.setMD5("SIGN_SALT_PLACEHOLDER"+ new SimpleDateFormat("yyyy-MM-dd HH").format(new Date(System.currentTimeMillis())));
        } catch (Exception e) {
            e.printStackTrace();
        }

        // If hashing throws, the Sign header is sent as an empty string and the request still goes
        // ahead.
        return "";
    }


    /**
     * Builds a new client and Retrofit on every call, so host or encrypt-flag changes affect only
     * proxies created afterwards.
     */
    public APIService getApi(){

        OkHttpClient client;

        if (ApiConfig.Companion.getInstance().isEncrypt()) {
            client =  new OkHttpClient().newBuilder()
                    .addInterceptor(getInterceptor())
                    .build();
        } else {
            // The sign interceptor comes first, so the logging interceptor that runs after it
            // prints the request with the added headers.
            client =  new OkHttpClient().newBuilder()
                    .addInterceptor(getSignHeaderInterceptor())
                    .addInterceptor(getInterceptor())
                    .build();
        }

        Retrofit retrofit = new Retrofit.Builder()
                .client(client)
                .baseUrl(ApiConfig.Companion.getInstance().getApiHost())
                .addConverterFactory(EncryptConverterFactory.create())
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .build();

        return retrofit.create(APIService.class);
    }
}
