/*
 * Turns the outcome of an asynchronous OkHttp call into a BaseRsp<OpenBoxRsp> and hands it to the
 * caller's callback through ApiClient.postResultHandler. The status code and body are written into
 * the shared Ref holders, so whoever created the callback can read them afterwards. Any result
 * other than a parsable 200 reply is swapped for an error response built from
 * apiClient.errorParserStr, tagged with its own negative code. Each path that completes ends in a
 * single postResultHandler call.
 */
package prinotix.client.apis

import prinotix.client.enums.BaseRspCode
import prinotix.client.infrastructure.ApiClient
import prinotix.client.infrastructure.ApiConfig
import prinotix.client.infrastructure.Serializer
import prinotix.client.infrastructure.Utils
import prinotix.client.models.BaseRsp
import prinotix.client.models.OpenBoxRsp

import com.google.gson.reflect.TypeToken

import java.io.IOException
import java.net.SocketTimeoutException
import java.util.concurrent.TimeoutException

import kotlin.jvm.internal.Ref

import okhttp3.Call
import okhttp3.Callback
import okhttp3.Response

/**
 * responseCode and responseBody are Ref holders shared with the creator and overwritten here; pair
 * supplies the two strings given to requestErrorInterceptor when the request fails.
 */
class OpenBoxCallback(
    private val apiClient: ApiClient,
    val responseCode : Ref.IntRef,
    val responseBody : Ref.ObjectRef<String>,
    val url : String,
    val callBack: (gResult: BaseRsp<OpenBoxRsp>?) -> Unit,
    val pair: Pair<String, String?>
) : Callback {

    override fun onResponse(call: Call?, response:Response?) {
        if(response != null) {
            responseCode.element = response.code()
            // OkHttp lets a response body be read only once, so the text is kept in responseBody
            // for decryption, parsing and postResultHandler.
            responseBody.element = response.body()?.string()!!
        }else{
            // A null response is reported with code -6 and an empty body, while the shared
            // responseCode keeps whatever value it held before.
            apiClient.postResultHandler(
                url,
                -6,
                "",
                Serializer.gson.fromJson<BaseRsp<OpenBoxRsp>?>(
                    apiClient.errorParserStr(BaseRspCode.SystemError, -6),
                    object : TypeToken<BaseRsp<OpenBoxRsp>>() {}.type
                )
            ) {
                callBack(it)
            }
            return
        }

        // Non-200 statuses are replaced by locally built error responses with negative codes
        var data: BaseRsp<OpenBoxRsp>? = when (responseCode.element) {
            200 -> {
                try {
                    // With encryption enabled, the body is decrypted before parsing; an exception
                    // from decryption or parsing ends in the catch below with code -4.
                    if (ApiConfig.instance.isEncrypt) {
                        responseBody.element = Utils.decryptDES(
                            responseBody.element,
                            "DES_KEY_PLACEHOLDER"
                        )
                    }
                    val jsonObject = Serializer.gson.fromJson<BaseRsp<OpenBoxRsp>>(
                        responseBody.element,
                        object : TypeToken<BaseRsp<OpenBoxRsp>>() {}.type
                    )
                    jsonObject
                } catch (e: Exception) {
                    e.printStackTrace()
                    responseCode.element = -4
                    Serializer.gson.fromJson<BaseRsp<OpenBoxRsp>?>(
                        apiClient.errorParserStr(BaseRspCode.ResolveResponseContentError, -4),
                        object : TypeToken<BaseRsp<OpenBoxRsp>>() {}.type
                    )
                }
            }
            404 -> {
                responseCode.element = -3
                Serializer.gson.fromJson<BaseRsp<OpenBoxRsp>?>(
                    apiClient.errorParserStr(BaseRspCode.NotFound, -3),
                    object : TypeToken<BaseRsp<OpenBoxRsp>>() {}.type
                )
            }
            502 -> {
                responseCode.element = -2
                Serializer.gson.fromJson<BaseRsp<OpenBoxRsp>?>(
                    apiClient.errorParserStr(BaseRspCode.NotFound, -2),
                    object : TypeToken<BaseRsp<OpenBoxRsp>>() {}.type
                )
            }
            else -> {
                responseCode.element = -5
                // Any other status, such as 500, becomes code -5, and the body is cleared so
                // postResultHandler receives an empty string.
                responseBody.element = ""
                Serializer.gson.fromJson<BaseRsp<OpenBoxRsp>?>(
                    apiClient.errorParserStr(BaseRspCode.ResolveResponseContentError, -5),
                    object : TypeToken<BaseRsp<OpenBoxRsp>>() {}.type
                )
            }
        }

        // Gson yields null for an empty body, so a 200 reply with no content falls back to a -9
        // error response while responseCode stays 200.
        if (data == null) {
            data = Serializer.gson.fromJson<BaseRsp<OpenBoxRsp>?>(
                apiClient.errorParserStr(BaseRspCode.ResolveResponseContentError, -9),
                object : TypeToken<BaseRsp<OpenBoxRsp>>() {}.type
            )
        }

        apiClient.postResultHandler(url, responseCode.element, responseBody.element, data!!) {
            callBack(it)
        }
    }

    /**
     * Transport failures map to -7 for timeouts and -8 otherwise, and the body passed on is always
     * empty.
     */
    override fun onFailure(call: Call?, e: IOException?) {

        val jsonObject:BaseRsp<OpenBoxRsp>?
        when (e) {
            is TimeoutException, is SocketTimeoutException -> {
                responseCode.element = -7
                jsonObject = Serializer.gson.fromJson<BaseRsp<OpenBoxRsp>?>(
                    apiClient.errorParserStr(BaseRspCode.Timeout, -7),
                    object : TypeToken<BaseRsp<OpenBoxRsp>>() {}.type
                )
            }
            else -> {
                responseCode.element = -8
                jsonObject = Serializer.gson.fromJson<BaseRsp<OpenBoxRsp>?>(
                    apiClient.errorParserStr(BaseRspCode.SystemError, -8),
                    object : TypeToken<BaseRsp<OpenBoxRsp>>() {}.type
                )
            }
        }
        e?.printStackTrace()
        // The interceptor is told about the failure, with a null pair.second sent as an empty
        // string, before the result is posted.
        ApiConfig.instance.requestErrorInterceptor(
            url,
            pair.first,
            if (pair.second == null) "" else pair.second!!,
            e!!
        )
        apiClient.postResultHandler(url, responseCode.element, "", jsonObject) {
            callBack(it)
        }
    }

}
