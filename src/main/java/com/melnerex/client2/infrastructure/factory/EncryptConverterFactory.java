/*
 * A Retrofit converter factory that sends every response and every request body through the
 * encrypting converter classes, all sharing one Gson instance. A response gets a Gson TypeAdapter
 * resolved for its declared type, while a request body gets the Gson itself. The constructor is
 * private, so instances come only from the create methods.
 */
package com.melnerex.client2.infrastructure.factory;

import com.google.gson.Gson;
import com.google.gson.TypeAdapter;
import com.google.gson.reflect.TypeToken;
import com.melnerex.client2.infrastructure.converter.EncryptRequestBodyConverter;
import com.melnerex.client2.infrastructure.converter.EncryptResponseBodyConverter;

import java.lang.annotation.Annotation;
import java.lang.reflect.Type;

import okhttp3.RequestBody;
import okhttp3.ResponseBody;

import retrofit2.Converter;
import retrofit2.Retrofit;

public final class EncryptConverterFactory extends Converter.Factory {
    /**
     * Create an instance using a default {@link Gson} instance for conversion.
     */
    public static EncryptConverterFactory create() {
        return create(new Gson());
    }

    /**
     * Create an instance using {@code gson} for conversion.
     */
    public static EncryptConverterFactory create(Gson gson) {
        // Rejecting null here makes a bad argument fail when the factory is built, not later at
        // the first conversion.
        if (gson == null) {
            throw new NullPointerException("gson == null");
        }
        return new EncryptConverterFactory(gson);
    }

    private final Gson gson;

    private EncryptConverterFactory(Gson gson) {
        this.gson = gson;
    }

    @Override
    public Converter<ResponseBody, ?> responseBodyConverter(Type type,
                                                            Annotation[] annotations, Retrofit retrofit) {
        // The adapter is looked up on each call from the declared response type, so each endpoint
        // gets a matching adapter.
        TypeAdapter<?> adapter = gson.getAdapter(TypeToken.get(type));
        return new EncryptResponseBodyConverter<>(adapter);
    }

    @Override
    public Converter<?, RequestBody> requestBodyConverter(Type type,
                                                          Annotation[] parameterAnnotations, Annotation[] methodAnnotations, Retrofit retrofit) {
        // Type and annotations are ignored, so this factory accepts every request body type, and
        // Retrofit never reaches request converters from factories added after it.
        return new EncryptRequestBodyConverter<>(gson);
    }
}
