/*
 * Handles the OkHttp result of the today sign-in info request, turning each outcome into a
 * BaseRsp<TodaySignInDTO> that is posted to the Android main looper for callBack. onResponse maps
 * the HTTP status to a negative client code, decrypting and parsing the body only for 200.
 * onFailure maps I/O errors to a timeout or general code and passes them to the configured
 * requestErrorInterceptor first. Both write the shared responseCode and responseBody refs, whose
 * values go to the posted task, and error results are built by serializing a BaseRsp with gson and
 * parsing it back into the typed form.
 */
package prinotix.client.apis

import prinotix.client.enums.BaseRspCode
import prinotix.client.infrastructure.ApiClient
import prinotix.client.infrastructure.ApiConfig
import prinotix.client.infrastructure.Serializer
import prinotix.client.infrastructure.Utils
import prinotix.client.models.BaseRsp
import prinotix.client.models.TodaySignInDTO

import android.os.Handler
import android.os.Looper

import com.google.gson.reflect.TypeToken

import java.io.IOException
import java.net.SocketTimeoutException
import java.util.concurrent.TimeoutException

import kotlin.jvm.internal.Ref

import okhttp3.Call
import okhttp3.Callback
import okhttp3.Response

/**
 * responseCode and responseBody are Ref holders, so the caller sees the code and text this
 * callback last wrote, and pair supplies the two strings given to the interceptor on failure.
 */
class TodaySignInInfoCallback(private val apiClient: ApiClient, private val responseCode: Ref.IntRef, private val responseBody: Ref.ObjectRef<String>, private val url: String, private val callBack: (BaseRsp<TodaySignInDTO>) -> Unit, private val pair: Pair<String, String?>):Callback{
    override fun onResponse(call: Call?, response: Response?) {
        var bodyResultFinal: BaseRsp<TodaySignInDTO>? = null
        if (response == null) {
            // A null response is reported with code -6 and an empty body, and the responseCode ref
            // is left unchanged on this path.
            bodyResultFinal = Serializer.gson.fromJson<BaseRsp<TodaySignInDTO>>(
                Serializer.gson.toJson(BaseRsp(BaseRspCode.SystemError.value, ApiClient.codeToMsgMap[-6] ?: error(""), false, "", "", null)),
                object : TypeToken<BaseRsp<TodaySignInDTO>>() {}.type)
            Handler(Looper.getMainLooper()).post(TodaySignInInfoPost2Task15(
                url,
                -6,
                "",
                bodyResultFinal,
                callBack
            ))
            return
        }
        responseCode.element = response.code()
        // A failed body read goes through onFailure, which posts its own result, so the return
        // keeps a second result from being posted.
        responseBody.element = try { response.body()?.string()!! } catch (e: IOException) { onFailure(call, e); return }
        // Map the HTTP status to the client's negative error codes
        when (responseCode.element) {
            200 -> {
                try {
                    if (ApiConfig.instance.isEncrypt) {
                        // Decryption runs before parsing, so responseBody then holds the decrypted
                        // text, and that text is what the posted task receives.
                        responseBody.element = Utils.decryptDES(responseBody.element, "DES_KEY_")
                    }
                    bodyResultFinal = Serializer.gson.fromJson<BaseRsp<TodaySignInDTO>>(
                        responseBody.element,
                    object : TypeToken<BaseRsp<TodaySignInDTO>>() {}.type)
                }
                catch (e: Exception){
                    e.printStackTrace()
                    // Any decrypt or parse exception turns the code to -4 while responseBody keeps
                    // whatever text it held when the exception was thrown.
                    responseCode.element = -4
                    bodyResultFinal = Serializer.gson.fromJson<BaseRsp<TodaySignInDTO>>(
                        Serializer.gson.toJson(BaseRsp(BaseRspCode.ResolveResponseContentError.value, ApiClient.codeToMsgMap[-4] ?: error(""), false, "", "", null)),
                        object : TypeToken<BaseRsp<TodaySignInDTO>>() {}.type)
                }
            }

            404 -> {
                responseCode.element = -3
                bodyResultFinal = Serializer.gson.fromJson<BaseRsp<TodaySignInDTO>>(
                    Serializer.gson.toJson(BaseRsp(BaseRspCode.NotFound.value, ApiClient.codeToMsgMap[-3] ?: error(""), false, "", "", null)),
                    object : TypeToken<BaseRsp<TodaySignInDTO>>() {}.type)
            }

            // A 502 is reported as code -2 with the NotFound response code.
            502 -> {
                responseCode.element = -2
                bodyResultFinal = Serializer.gson.fromJson<BaseRsp<TodaySignInDTO>>(
                    Serializer.gson.toJson(BaseRsp(BaseRspCode.NotFound.value, ApiClient.codeToMsgMap[-2] ?: error(""), false, "", "", null)),
                    object : TypeToken<BaseRsp<TodaySignInDTO>>() {}.type)
            }

            else -> {
                responseCode.element = -5
                // Every other status, for example 500, reaches the task as code -5 with an empty
                // body.
                responseBody.element = ""
                bodyResultFinal = Serializer.gson.fromJson<BaseRsp<TodaySignInDTO>>(
                    Serializer.gson.toJson(BaseRsp(BaseRspCode.ResolveResponseContentError.value, ApiClient.codeToMsgMap[-5] ?: error(""), false, "", "", null)),
                    object : TypeToken<BaseRsp<TodaySignInDTO>>() {}.type)
            }
        }

        // Gson returns null for an empty 200 body, so this fallback builds a result from the -9
        // message while responseCode stays 200.
        if(bodyResultFinal == null){
            bodyResultFinal = Serializer.gson.fromJson<BaseRsp<TodaySignInDTO>>(
                Serializer.gson.toJson(BaseRsp(BaseRspCode.ResolveResponseContentError.value, ApiClient.codeToMsgMap[-9] ?: error(""), false, "", "", null)),
                object : TypeToken<BaseRsp<TodaySignInDTO>>() {}.type)
        }

        Handler(Looper.getMainLooper()).post(
            TodaySignInInfoPost2Task12(
                url,
                responseCode.element,
                responseBody.element,
                bodyResultFinal!!,
                callBack
            )
        )

    }

    override fun onFailure(c: Call?, e: IOException?) {
        var bodyResultFinal: BaseRsp<TodaySignInDTO>? = null
        // Both timeout types give -7; any other exception, including a body-read failure forwarded
        // from onResponse, gives -8.
        when (e) {
            is TimeoutException, is SocketTimeoutException -> {
                responseCode.element = -7
                bodyResultFinal = Serializer.gson.fromJson<BaseRsp<TodaySignInDTO>>(
                    Serializer.gson.toJson(BaseRsp(BaseRspCode.Timeout.value, ApiClient.codeToMsgMap[-7] ?: error(""), false, "", "", null)),
                    object : TypeToken<BaseRsp<TodaySignInDTO>>() {}.type)
            }

            else -> {
                responseCode.element = -8
                bodyResultFinal = Serializer.gson.fromJson<BaseRsp<TodaySignInDTO>>(
                    Serializer.gson.toJson(BaseRsp(BaseRspCode.SystemError.value, ApiClient.codeToMsgMap[-8] ?: error(""), false, "", "", null)),
                    object : TypeToken<BaseRsp<TodaySignInDTO>>() {}.type)
            }
        }
        e?.printStackTrace()


        // The interceptor runs on the thread that delivers this callback, before the result is
        // posted, and a null second string in pair is passed as an empty string.
        ApiConfig.instance.requestErrorInterceptor.invoke(url, pair.first, pair.second ?: "", e!!)

        // Failures always post an empty body string, whatever text responseBody holds.
        Handler(Looper.getMainLooper()).post(
            TodaySignInInfoPost2Task20(
                url,
                responseCode.element,
                "",
                bodyResultFinal,
                callBack
            )
        )
    }
}
