/*
 * Performs one signed or encrypted POST to the configured API host and always returns a BaseRsp
 * instead of exposing the raw HTTP outcome. The request is turned into JSON, passed through
 * getSignOrEncrypt, and sent with getCall. The reply is decrypted when encryption is on, then
 * parsed by Gson. Every failure path builds a BaseRsp whose message comes from
 * ApiClient.codeToMsgMap under a negative key, so that table must hold keys -1 through -8 or the
 * lookup throws IllegalStateException.
 */
package prinotix.client.apis

import prinotix.client.enums.BaseRspCode
import prinotix.client.infrastructure.ApiClient
import prinotix.client.infrastructure.ApiConfig
import prinotix.client.infrastructure.Serializer
import prinotix.client.infrastructure.Utils
import prinotix.client.infrastructure.cache.DiskCacheInterceptor
import prinotix.client.models.BaseRsp
import com.google.gson.reflect.TypeToken
import kotlinx.coroutines.CoroutineScope
import java.net.SocketTimeoutException
import java.util.concurrent.TimeoutException

// Posts the request to the given path. Network, HTTP, parsing and transport failures are
// turned into fallback responses built from the client's code-to-message table.
public suspend fun ApiClient.CheckUserCompleteBaskIncomeTaskPost(scope: CoroutineScope, path: String, baseRequest: Any?): BaseRsp<*> {

    // The path is joined with no separator added, so a host "a/" and a path "b" give "a/b".
    val url = ApiConfig.instance.apiHost.plus(path)

    // The early return happens only when the network check fails and disk caching is off; with
    // caching on, the request is attempted even offline.
    if (!ApiConfig.instance.checkNetWork() && !DiskCacheInterceptor.enable) return Serializer.gson.fromJson<BaseRsp<*>>(
        Serializer.gson.toJson(
            BaseRsp<Any?>(
                BaseRspCode.NetWorkUnavailable.value,
                ApiClient.codeToMsgMap[-1]
                    ?: throw IllegalStateException(""),
                false, "", "", null
            ), object : TypeToken<BaseRsp<*>>() {}.type
        ),
        object : TypeToken<BaseRsp<*>>() {}.type
    )

    // The first part of the pair is the body that is actually sent; the optional second part only
    // reaches the interceptors, as "" when null.
    val signAndPostJson = getSignOrEncrypt(Serializer.gson.toJson(baseRequest))

    // Runs before the call, so it fires even for requests that later fail.
    ApiConfig.instance.requestBodyInterceptor(url, signAndPostJson.first, signAndPostJson.second ?: "")

    var responseCode: Int = 0
    var responseBody = ""
    // Any exception from execute or from the mapping block below, including a missing table entry,
    // ends up in getOrElse.
    val run = kotlin.runCatching {

        getCall(url, signAndPostJson.first).execute()

    }.mapCatching { response ->

        responseCode = response.code()

        // The body can be read only once, so it is kept here; a null body throws and is reported
        // as -8, the system error.
        responseBody = response.body()?.string() ?: throw NullPointerException()
        when (responseCode) {
            200 -> {

                // A decrypt failure and a parse failure both land in the catch and become -4,
                // ResolveResponseContentError.
                try {
                    // Encrypted responses are DES-encrypted with a fixed key
                    if (ApiConfig.instance.isEncrypt) responseBody = Utils.decryptDES(responseBody, "CHANGEME")
                    Serializer.gson.fromJson<BaseRsp<*>>(responseBody, object : TypeToken<BaseRsp<*>>() {}.type)

                } catch (e: Exception) {

                    e.printStackTrace()

                    responseCode = -4

                    val baseRsp = BaseRsp<Any?>(
                        BaseRspCode.ResolveResponseContentError.value,
                        ApiClient.codeToMsgMap[-4] ?: throw IllegalStateException(""),
                        false, "", "", null
                    )
                    // Round-trips the fallback through Gson, so it is built the same way as a
                    // parsed server body.
                    Serializer.gson.fromJson<BaseRsp<*>>(
                        Serializer.gson.toJson(
                            baseRsp, object : TypeToken<BaseRsp<*>>() {}.type
                        ), object : TypeToken<BaseRsp<*>>() {}.type
                    )
                }

            }

            // A 404 maps to table key -3 with the NotFound code.
            404 -> {

                responseCode = -3
                val baseRsp = BaseRsp<Any?>(
                    BaseRspCode.NotFound.value,
                    ApiClient.codeToMsgMap[-3] ?: throw IllegalStateException(""),
                    false, "", "", null
                )
                Serializer.gson.fromJson<BaseRsp<*>>(
                    Serializer.gson.toJson(
                        baseRsp, object : TypeToken<BaseRsp<*>>() {}.type
                    ), object : TypeToken<BaseRsp<*>>() {}.type
                )

            }
            // A 502 takes its message from key -2 but keeps the NotFound code value.
            502 -> {

                responseCode = -2
                val baseRsp = BaseRsp<Any?>(
                    BaseRspCode.NotFound.value,
                    ApiClient.codeToMsgMap[-2] ?: throw IllegalStateException(""),
                    false, "", "", null
                )
                Serializer.gson.fromJson<BaseRsp<*>>(
                    Serializer.gson.toJson(
                        baseRsp, object : TypeToken<BaseRsp<*>>() {}.type
                    ), object : TypeToken<BaseRsp<*>>() {}.type
                )

            }
            else -> {

                // Any other status, for example 500 or 401, uses key -5.
                responseCode = -5
                val baseRsp = BaseRsp<Any?>(
                    BaseRspCode.NotFound.value,
                    ApiClient.codeToMsgMap[-5] ?: throw IllegalStateException(""),
                    false, "", "", null
                )
                Serializer.gson.fromJson<BaseRsp<*>>(
                    Serializer.gson.toJson(
                        baseRsp, object : TypeToken<BaseRsp<*>>() {}.type
                    ), object : TypeToken<BaseRsp<*>>() {}.type
                )

            }
        }
    }

    // Transport failures: timeouts map to -7, everything else to -8
    return run.getOrElse {

        // Gets a new Exception carrying only the message, so the original type and stack trace are
        // not passed on.
        ApiConfig.instance.requestErrorInterceptor(
            url, signAndPostJson.first, signAndPostJson.second ?: "", java.lang.Exception(it.message)
        )

        // A SocketTimeoutException raised by execute, for example, yields the Timeout code with
        // the -7 message.
        val a = if (it is TimeoutException
            || it is SocketTimeoutException
        ) {
            responseCode = -7

            BaseRsp<Any?>(
                BaseRspCode.Timeout.value,
                ApiClient.codeToMsgMap[-7] ?: throw IllegalStateException(""),
                false, "", "", null
            )

        } else {
            responseCode = -8

            BaseRsp<Any?>(
                BaseRspCode.SystemError.value,
                ApiClient.codeToMsgMap[-8] ?: throw IllegalStateException(""),
                false, "", "", null
            )

        }

        // Serialized and parsed back like the other fallbacks.
        Serializer.gson.fromJson<BaseRsp<*>>(Serializer.gson.toJson(a, object : TypeToken<BaseRsp<*>>() {}.type),
            object : TypeToken<BaseRsp<*>>() {}.type
        )

    } ?: Serializer.gson.fromJson<BaseRsp<*>>(Serializer.gson.toJson(
        BaseRsp<Any?>(
            BaseRspCode.SystemError.value,
            ApiClient.codeToMsgMap[-6]
                ?: throw IllegalStateException(""), false, "", "", null
        ), object : TypeToken<BaseRsp<*>>() {}.type
    ), object : TypeToken<BaseRsp<*>>() {}.type
    )

}
