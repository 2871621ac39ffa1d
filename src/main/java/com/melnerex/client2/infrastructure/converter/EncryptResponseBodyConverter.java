/*
 * Retrofit response converter that reads the body as a string and decrypts it with the fixed key
 * when ApiConfig's encrypt flag is set. It then parses the JSON with the given Gson TypeAdapter.
 */
package com.melnerex.client2.infrastructure.converter;

import com.google.gson.TypeAdapter;
import com.melnerex.client2.infrastructure.ApiConfig;
import com.melnerex.client2.infrastructure.DESUtils;

import okhttp3.ResponseBody;

import org.jetbrains.annotations.NotNull;

import retrofit2.Converter;

/**
 * 后台BaseRsp<T>的json转为实体类
 */
public final class EncryptResponseBodyConverter<T> implements Converter<ResponseBody, T> {

    private final TypeAdapter<T> adapter;

    public EncryptResponseBodyConverter(TypeAdapter<T> adapter) {
        this.adapter = adapter;
    }

    @Override
    public T convert(@NotNull ResponseBody responseBody) {
        try {
            // string() consumes the body, so each branch reads it exactly once.
            String decrypt = ApiConfig.Companion.getInstance().isEncrypt() ? DESUtils.decryptDES(responseBody.string(), "CHANGEME") : responseBody.string();
            return adapter.fromJson(decrypt);
        } catch (Exception e) {
            e.printStackTrace();
            // Any read, decrypt or parse exception reaches the caller as a null result, not an
            // error.
            return null;
        } finally {
            // The body is closed on every path, including failures.
            responseBody.close();
        }
    }
}
