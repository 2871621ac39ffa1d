/*
 * Turns the outcome of an OkHttp call into a BaseRsp and hands it to a callback on the Android
 * main thread. onResponse maps the HTTP status to a local code, decrypting and parsing the body
 * with Gson on 200 and building a synthetic failure response otherwise. onFailure does the same
 * for I/O errors and first reports them to the configured error interceptor. Status and body are
 * written into passed-in Ref cells, so whoever supplied them can read the final code and body.
 * Each path ends by posting one runnable to the main Looper with the url, code, body, response and
 * callBack.
 */
package prinotix.client.apis

import prinotix.client.enums.BaseRspCode
import prinotix.client.infrastructure.ApiClient
import prinotix.client.infrastructure.ApiConfig
import prinotix.client.infrastructure.Serializer
import prinotix.client.infrastructure.Utils
import prinotix.client.models.BaseRsp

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
 * On failure, pair.first is cast to String and pair.second defaults to empty before both go to the
 * error interceptor.
 */
class IsBrowseStrategyCallback(private val apiClient: ApiClient, private val responseCode: Ref.IntRef , private val responseBody: Ref.ObjectRef<Any?>, private val url: String , private val callBack: (Any) -> Unit, private val pair: Pair<Any, String?>) :
    Callback {
    override fun onResponse(call: Call?, response: Response?) {
        var localResponse: BaseRsp<*>?
        response?.let {
            // The raw HTTP status is stored first; every branch below except 200 overwrites it
            // with a negative local code.
            responseCode.element = it.code()
            // The whole body is read into a string once, and the later steps work from this copy
            // in the Ref because an OkHttp body can only be consumed once.
            responseBody.element = it.body()!!.string()

            when (responseCode.element) {
                200 -> {
                    try {
                        // The body is DES-encrypted when encryption is enabled
                        localResponse = if (ApiConfig.instance.isEncrypt) {
                             // The decrypted text replaces the stored body, so the main-thread
                             // runnable receives plaintext JSON rather than ciphertext.
                             responseBody.element = Utils.decryptDES(responseBody.element as String, "DES_KEY_PLACEHOLDER")
                             Serializer.gson.fromJson(responseBody.element as String, (object : TypeToken<BaseRsp<Any>>() {}).type)

                        }
                        else {
                            Serializer.gson.fromJson(responseBody.element as String, (object : TypeToken<BaseRsp<Any>>() {}).type)
                        }
                    } catch (e: Exception){
                        e.printStackTrace()
                        // Any decryption or parse exception lands here as code -4, while
                        // responseBody keeps whatever text it held when the exception was thrown.
                        responseCode.element = -4
                        // A typed BaseRsp is written to JSON and read back as BaseRsp<Any>, giving
                        // every branch the same type as a parsed server reply. A message missing
                        // from codeToMsgMap throws IllegalStateException through error.
                        localResponse = Serializer.gson.fromJson(
                            Serializer.gson.toJson(
                                BaseRsp<Nothing?>(
                                    BaseRspCode.ResolveResponseContentError.value,
                                    ApiClient.codeToMsgMap[-4] ?: error(""),
                                    false,
                                    "",
                                    "",
                                    null,
                                ), (object : TypeToken<BaseRsp<Nothing?>>() {}).type
                            ), (object : TypeToken<BaseRsp<Any>>() {}).type
                        )
                    }
                }
                // A 404 maps to -3 and leaves the real body text in responseBody.
                404 -> {
                    responseCode.element = -3
                    localResponse = Serializer.gson.fromJson(
                        Serializer.gson.toJson(
                            BaseRsp<Nothing?>(
                                BaseRspCode.NotFound.value,
                                ApiClient.codeToMsgMap[-3] ?: error(""),
                                false,
                                "",
                                "",
                                null,
                            ), (object : TypeToken<BaseRsp<Nothing?>>() {}).type
                        ), (object : TypeToken<BaseRsp<Any>>() {}).type
                    )
                }
                502 -> {
                    // A 502 maps to -2 and, as with 404, leaves the body as it was read.
                    responseCode.element = -2
                    localResponse = Serializer.gson.fromJson(
                        Serializer.gson.toJson(
                            BaseRsp<Nothing?>(
                                BaseRspCode.NotFound.value,
                                ApiClient.codeToMsgMap[-2] ?: error(""),
                                false,
                                "",
                                "",
                                null,
                            ), (object : TypeToken<BaseRsp<Nothing?>>() {}).type
                        ), (object : TypeToken<BaseRsp<Any>>() {}).type
                    )
                }
                else -> {
                    // Any other status, such as 500, becomes -5.
                    responseCode.element = -5
                    // For these other statuses the body is cleared to empty.
                    responseBody.element = ""
                    localResponse = Serializer.gson.fromJson(
                        Serializer.gson.toJson(
                            BaseRsp<Nothing?>(
                                BaseRspCode.ResolveResponseContentError.value,
                                ApiClient.codeToMsgMap[-5] ?: error(""),
                                false,
                                "",
                                "",
                                null,
                            ), (object : TypeToken<BaseRsp<Nothing?>>() {}).type
                        ), (object : TypeToken<BaseRsp<Any>>() {}).type
                    )
                }
            }

            // Gson returns null instead of throwing for an empty or literal null body. A 200 with
            // an empty body therefore reaches here and gets the -9 message, while responseCode
            // stays 200.
            if (localResponse == null) {
                localResponse = Serializer.gson.fromJson(
                    Serializer.gson.toJson(
                        BaseRsp<Nothing?>(
                            BaseRspCode.ResolveResponseContentError.value,
                            ApiClient.codeToMsgMap[-9] ?: error(""),
                            false,
                            "",
                            "",
                            null,
                        ), (object : TypeToken<BaseRsp<Nothing?>>() {}).type
                    ), (object : TypeToken<BaseRsp<Any>>() {}).type
                )
            }
            // Posting to the main Looper makes callBack run on the UI thread, and localResponse is
            // non-null after the check above. A null Response skips all of this and instead posts
            // the error runnable with code -6 and an empty body.
            Handler(Looper.getMainLooper()).post(IsBrowseStrategyResponseRunnable(url , responseCode.element , responseBody.element as String? , localResponse!!, callBack ))
        }?: Handler(Looper.getMainLooper()).post(IsBrowseStrategyErrorRunnable(url , -6 , "" , Serializer.gson.fromJson(Serializer.gson.toJson(
            BaseRsp<Nothing?>(
                BaseRspCode.SystemError.value,
                ApiClient.codeToMsgMap[-6] ?: error(""),
                false,
                "",
                "",
                null,
            ),  (object : TypeToken<BaseRsp<Nothing?>>() {}).type),  (object : TypeToken<BaseRsp<Any>>() {}).type) , callBack ))
    }

    override fun onFailure(call: Call?, e: IOException?) {
        // Timeouts from java.util.concurrent or from sockets map to -7. Every other IOException,
        // and a null one, maps to -8.
        val localResponse: BaseRsp<*> = when (e) {
            is TimeoutException, is SocketTimeoutException -> {
                responseCode.element = -7
                Serializer.gson.fromJson(
                    Serializer.gson.toJson(
                        BaseRsp<Nothing?>(
                            BaseRspCode.Timeout.value,
                            ApiClient.codeToMsgMap[-7] ?: error(""),
                            false,
                            "",
                            "",
                            null,
                        ), (object : TypeToken<BaseRsp<Nothing?>>() {}).type
                    ), (object : TypeToken<BaseRsp<Any>>() {}).type
                )
            }
            else -> {
                responseCode.element = -8
                Serializer.gson.fromJson(
                    Serializer.gson.toJson(
                        BaseRsp<Nothing?>(
                            BaseRspCode.SystemError.value,
                            ApiClient.codeToMsgMap[-8] ?: error(""),
                            false,
                            "",
                            "",
                            null,
                        ), (object : TypeToken<BaseRsp<Nothing?>>() {}).type
                    ), (object : TypeToken<BaseRsp<Any>>() {}).type
                )
            }
        }
        e?.printStackTrace()

        // The interceptor runs on the OkHttp callback thread before the failure is posted. It
        // receives the url, pair.first as a String, pair.second or empty, and the exception.
        ApiConfig.instance.requestErrorInterceptor.invoke(
            url,
            pair.first as String,
            pair.second ?: "",
            e!!
        )
        // Failures are always delivered through the failure runnable with an empty body.
        Handler(Looper.getMainLooper()).post(IsBrowseStrategyFailureRunnable(url , responseCode.element , "" , localResponse , callBack))
    }
}
