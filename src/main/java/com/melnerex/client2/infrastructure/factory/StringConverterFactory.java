/*
 * Lets Retrofit return a raw response body as a String through StringResponseBodyConverter, and
 * leaves every other type to the converters after it.
 */
package com.melnerex.client2.infrastructure.factory;

import com.melnerex.client2.infrastructure.converter.StringResponseBodyConverter;

import java.lang.annotation.Annotation;
import java.lang.reflect.Type;

import okhttp3.ResponseBody;
import retrofit2.Converter;
import retrofit2.Retrofit;

/**
 * 响应体按原文字符串返回(String 类型的接口)
 */
public final class StringConverterFactory extends Converter.Factory {

    public static StringConverterFactory create() {
        return new StringConverterFactory();
    }

    private StringConverterFactory() {
    }

    @Override
    public Converter<ResponseBody, ?> responseBodyConverter(Type type, Annotation[] annotations, Retrofit retrofit) {
        // Returning null tells Retrofit this factory does not apply, so other types, even
        // List<String>, fall through to the next factory.
        return type == String.class ? StringResponseBodyConverter.INSTANCE : null;
    }
}
