/*
 * Retrofit request converter that puts each business object into the BaseReq envelope from
 * ApiConfig's factory and serializes it with Gson. When ApiConfig's encrypt flag is set, the JSON
 * is DES-encrypted with the fixed key literal and sent as hex text. Otherwise it is sent as plain
 * JSON. EncryptResponseBodyConverter reads the same flag and key, so the two must match the
 * server.
 */
package com.melnerex.client2.infrastructure.converter;

import android.annotation.SuppressLint;

import com.google.gson.Gson;
import com.melnerex.client2.infrastructure.ApiConfig;
import com.melnerex.client2.infrastructure.DESUtils;
import com.melnerex.client2.models.base.BaseReq;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import org.jetbrains.annotations.NotNull;

import retrofit2.Converter;

/**
 * 请求数据转RequestBody,添加公共参数.
 * RequestBody中是后台请求数据格式BaseReq<T>的json
 *
 */
public final class EncryptRequestBodyConverter<T> implements Converter<T, RequestBody> {
    /**
     * Encrypted bodies are hex text, not JSON, so they use this type.
     */
    private static final MediaType TEXT_MEDIA_TYPE = MediaType.parse("text/plain; charset=UTF-8");
    private static final MediaType JSON_MEDIA_TYPE = MediaType.parse("application/json; charset=UTF-8");

    public EncryptRequestBodyConverter(Gson gson) {
        this.gson = gson;
    }

    private final Gson gson;

    @SuppressLint("SimpleDateFormat")
    @Override
    public RequestBody convert(@NotNull T transaction) {
        //将业务的请求数据封装为后台格式BaseReq<T>
        BaseReq requestRowBean = (BaseReq) ApiConfig.Companion.getInstance().getCreateBaseReq().invoke();
        // The business object becomes busParam, and the envelope's other fields come from the
        // factory.
        requestRowBean.setBusParam(transaction);

        //是否加密
        if (ApiConfig.Companion.getInstance().isEncrypt()) {
            //加密
            return RequestBody.create(TEXT_MEDIA_TYPE, DESUtils.encryptDES(gson.toJson(requestRowBean), "CHANGEME"));
        }

        // The unencrypted path sends the same envelope JSON that the encrypted path would cipher.
        return RequestBody.create(JSON_MEDIA_TYPE, gson.toJson(requestRowBean));
    }
}
