/*
 * An OkHttp interceptor that, when a request carries a "real_url" header, sends it to that
 * header's scheme, host and port. The path and query are kept, and the header is stripped before
 * sending.
 */
package com.melnerex.client2.infrastructure.interceptor;

import java.io.IOException;
import java.util.List;

import okhttp3.HttpUrl;
import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

import org.jetbrains.annotations.NotNull;

public class BaseUrlInterceptor implements Interceptor {

    @NotNull
    @Override
    public Response intercept(@NotNull Chain chain) throws IOException {

        Request request = chain.request();
        HttpUrl oldUrl = request.url();
        Request.Builder builder = request.newBuilder();
        List<String> urlList = request.headers("real_url");
        // When the header is repeated, only its first value is used.
        if(urlList.size()>0){
            builder.removeHeader("real_url");
            // The header must hold a full URL with a scheme, because parse returns null for
            // anything it cannot read.
            HttpUrl realBaseUrl = HttpUrl.parse(urlList.get(0));
            HttpUrl newUrl = oldUrl.newBuilder()
                    .scheme(realBaseUrl.scheme())
                    .host(realBaseUrl.host())
                    .port(realBaseUrl.port())
                    .build();
            request = builder.url(newUrl).build();

            return chain.proceed(request);
        }

        return chain.proceed(request);
    }
}
