/*
 * Sends baseReqest as JSON to apiHost plus path and returns the parsed response or a codeToJson
 * error object with a negative code. The body passes through getSignOrEncrypt and
 * requestBodyInterceptor before getCall; the HTTP status picks the result.
 */
package prinotix.client.infrastructure

import prinotix.client.enums.BaseRspCode
import prinotix.client.infrastructure.cache.DiskCacheInterceptor
import com.google.gson.reflect.TypeToken
import java.net.SocketTimeoutException
import java.util.concurrent.TimeoutException

suspend fun ApiClient.SendRequestCoroutine2(path : String,baseReqest : Any?) : Any?
{
    val url = ApiConfig.instance.apiHost + path
    var result : Any? = null
    // Offline with the disk cache disabled, no request is made and the result is code -1; with the
    // cache enabled the call proceeds even offline.
    if(!ApiConfig.instance.checkNetWork() && !DiskCacheInterceptor.enable)
    {
        result = codeToJson<Any>(BaseRspCode.NetWorkUnavailable,-1)
    }else {
        var responseBodyCode: Int = 0
        var responseBodyStr: String = ""

        val baseJsonBody = Serializer.gson.toJson(baseReqest, object : TypeToken<Any>() {}.type)
        // Only first is sent as the body; second goes to the interceptors, with null replaced by
        // an empty string.
        val pairVal: Pair<String, String?> = getSignOrEncrypt(baseJsonBody)

        ApiConfig.instance.requestBodyInterceptor(url, pairVal.first, pairVal.second ?: "")

        // Failures of the call itself are kept in the Result; the body is only parsed on success
        val callResult = runCatching { getCall(url, pairVal.first).execute() }.map { response ->
            responseBodyCode = response.code()
            responseBodyStr = response.body()!!.string()

            // Each status maps to one code: 200 parses, 404 gives -3, 502 gives -2, anything else,
            // for example 500, gives -5.
            when (responseBodyCode) {
                200 -> {
                    try {
                        if (ApiConfig.instance.isEncrypt) {
                            // Decryption runs before parsing, so a decryption or JSON failure both
                            // land in the catch and yield code -4.
                            responseBodyStr = Utils.decryptDES(responseBodyStr, "CHANGEME")
                        }

                        responseBodyStr.getJsonObj<Any>()
                    } catch (e: Exception) {
                        e.printStackTrace()
                        responseBodyCode = -4
                        codeToJson<Any>(BaseRspCode.ResolveResponseContentError, -4)
                    }
                }
                404 -> {
                    responseBodyCode = -3
                    codeToJson<Any>(BaseRspCode.NotFound, -3)
                }
                502 -> {
                    responseBodyCode = -2
                    codeToJson<Any>(BaseRspCode.NotFound, -2)
                }
                else -> {
                    responseBodyCode = -5
                    codeToJson<Any>(BaseRspCode.NotFound, -5)
                }
            }
        }

        result = callResult.getOrNull()

        callResult.exceptionOrNull()?.let {
            ApiConfig.instance.requestErrorInterceptor(
                url,
                pairVal.first,
                pairVal.second ?: "",
                Exception(it.message)
            )

            // After the error interceptor has seen the message, a timeout becomes -7 and any other
            // call failure -8.
            result = if (it is TimeoutException || it is SocketTimeoutException) {
                responseBodyCode = -7
                codeToJson<Any>(BaseRspCode.Timeout, -7)
            } else {
                responseBodyCode = -8
                codeToJson<Any>(BaseRspCode.SystemError, -8)
            }
        }

        // Code -6 covers a result still null here, such as a 200 body that parses to null.
        result = result ?: codeToJson<Any>(BaseRspCode.SystemError, -6)
    }

    return result
}
