/*
 * Sends a signed or encrypted request and hands back a BaseRsp-shaped result, turning transport
 * and parsing problems into error responses instead of exceptions. prefectUserInformationPost
 * checks connectivity, prepares the body through the client, runs the call and passes the response
 * to responseAdapter, which maps the HTTP status to either the decoded server body or a locally
 * built error. Each locally built error is a BaseRsp that is serialized with gson and parsed back
 * as BaseRsp<Any>, so callers get the same generic shape as a real reply. Messages come from
 * ApiClient.codeToMsgMap, and a missing key throws IllegalStateException through error("").
 */
package prinotix.client.apis

import prinotix.client.enums.BaseRspCode
import prinotix.client.infrastructure.ApiClient
import prinotix.client.infrastructure.ApiConfig
import prinotix.client.infrastructure.Serializer.gson
import prinotix.client.infrastructure.Utils
import prinotix.client.infrastructure.cache.DiskCacheInterceptor
import prinotix.client.models.BaseRsp
import com.google.gson.reflect.TypeToken
import okhttp3.Response
import java.net.SocketTimeoutException
import java.util.concurrent.TimeoutException

fun prefectUserInformationPost(client: ApiClient, path: String, baseRequest: Any?): Any? {
    val url = ApiConfig.instance.apiHost + path
    var result: Any?
    if (!ApiConfig.instance.checkNetWork() && !DiskCacheInterceptor.enable) {
        // The request is skipped only when the network is down and DiskCacheInterceptor is
        // disabled; offline with the cache enabled still takes the call path below.
        result = gson.fromJson<Any?>(
            gson.toJson(
                BaseRsp<Any?>(
                    BaseRspCode.NetWorkUnavailable.value,
                    ApiClient.codeToMsgMap[-1] ?: error(""),
                    false, "", "", null
                ), object : TypeToken<BaseRsp<*>>() {}.type
            ), object : TypeToken<BaseRsp<Any>>() {}.type
        )
    } else {
        // The request is turned into JSON and passed to the client; the first element of the
        // returned pair becomes the call body, and the nullable second is passed to both
        // interceptors, as an empty string when null.
        val signOrEncrypt = client.getSignOrEncrypt(gson.toJson(baseRequest, object : TypeToken<Any?>() {}.type))
        // The body interceptor is notified before the call runs, so it sees every attempt,
        // including ones that later fail.
        ApiConfig.instance.requestBodyInterceptor(url, signOrEncrypt.first, signOrEncrypt.second.orEmpty())
        // runCatching catches failures from execute, and mapCatching catches failures inside
        // responseAdapter, such as a null body; both end in getOrElse.
        result = kotlin.runCatching {
            client.getCall(url, signOrEncrypt.first).execute()
        }.mapCatching { response ->
            responseAdapter(response)
        }.getOrElse { e ->
            ApiConfig.instance.requestErrorInterceptor(url, signOrEncrypt.first, signOrEncrypt.second.orEmpty(), Exception(e.message))
            // Only the two timeout types map to Timeout; any other failure, for example an unknown
            // host, becomes SystemError with message -8.
            when (e) {
                is TimeoutException, is SocketTimeoutException -> gson.fromJson<Any?>(
                    gson.toJson(
                        BaseRsp<Any?>(
                            BaseRspCode.Timeout.value,
                            ApiClient.codeToMsgMap[-7] ?: error(""),
                            false, "", "", null
                        ), object : TypeToken<BaseRsp<*>>() {}.type
                    ), object : TypeToken<BaseRsp<Any>>() {}.type
                )
                else -> gson.fromJson<Any?>(
                    gson.toJson(
                        BaseRsp<Any?>(
                            BaseRspCode.SystemError.value,
                            ApiClient.codeToMsgMap[-8] ?: error(""),
                            false, "", "", null
                        ), object : TypeToken<BaseRsp<*>>() {}.type
                    ), object : TypeToken<BaseRsp<Any>>() {}.type
                )
            }
        }
        // A response that deserialized to null is reported as a system error
        if (result == null) {
            // A null result here gets a SystemError response with message -6, which is separate
            // from the -8 used for thrown failures.
            result = gson.fromJson<Any?>(
                gson.toJson(
                    BaseRsp<Any?>(
                        BaseRspCode.SystemError.value,
                        ApiClient.codeToMsgMap[-6] ?: error(""),
                        false, "", "", null
                    ), object : TypeToken<BaseRsp<*>>() {}.type
                ), object : TypeToken<BaseRsp<Any>>() {}.type
            )
        }
    }
    return result
}

private fun responseAdapter(response: Response): Any? {
    // The body is read as a string once; a null body throws NullPointerException, which the
    // caller's mapCatching turns into a SystemError response.
    var responseBody = response.body()?.string()!!
    return when (response.code()) {
        200 -> try {
            // Decryption runs only when isEncrypt is set, and any failure in decrypting or parsing
            // falls into the catch below.
            if (ApiConfig.instance.isEncrypt) {
                responseBody = Utils.decryptDES(responseBody, "DES_KEY_PLACEHOLDER")
            }
            gson.fromJson<Any?>(responseBody, object : TypeToken<BaseRsp<Any>>() {}.type)
        } catch (e: Exception) {
            e.printStackTrace()
            gson.fromJson<Any?>(
                gson.toJson(
                    BaseRsp<Any?>(
                        BaseRspCode.ResolveResponseContentError.value,
                        ApiClient.codeToMsgMap[-4] ?: error(""),
                        false, "", "", null
                    ), object : TypeToken<BaseRsp<*>>() {}.type
                ), object : TypeToken<BaseRsp<Any>>() {}.type
            )
        }
        // Statuses 404, 502 and all others share the NotFound code and differ only in message key;
        // a 500, for example, reaches else and gets message -5.
        404 -> gson.fromJson<Any?>(
            gson.toJson(
                BaseRsp<Any?>(
                    BaseRspCode.NotFound.value,
                    ApiClient.codeToMsgMap[-3] ?: error(""),
                    false, "", "", null
                ), object : TypeToken<BaseRsp<*>>() {}.type
            ), object : TypeToken<BaseRsp<Any>>() {}.type
        )
        502 -> gson.fromJson<Any?>(
            gson.toJson(
                BaseRsp<Any?>(
                    BaseRspCode.NotFound.value,
                    ApiClient.codeToMsgMap[-2] ?: error(""),
                    false, "", "", null
                ), object : TypeToken<BaseRsp<*>>() {}.type
            ), object : TypeToken<BaseRsp<Any>>() {}.type
        )
        else -> gson.fromJson<Any?>(
            gson.toJson(
                BaseRsp<Any?>(
                    BaseRspCode.NotFound.value,
                    ApiClient.codeToMsgMap[-5] ?: error(""),
                    false, "", "", null
                ), object : TypeToken<BaseRsp<*>>() {}.type
            ), object : TypeToken<BaseRsp<Any>>() {}.type
        )
    }
}
