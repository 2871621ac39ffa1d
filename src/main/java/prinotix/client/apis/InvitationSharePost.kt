/*
 * Builds a suspend block that POSTs the serialized request to the configured host plus path and
 * returns a BaseRsp. getSignOrEncrypt's first value is the body that getCall sends, and it goes
 * with the second value to the request and error interceptors. HTTP status, parse failures and
 * thrown exceptions each pick a negative key, which errorRsp looks up in ApiClient.codeToMsgMap.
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
import java.net.SocketTimeoutException
import java.util.concurrent.TimeoutException
import kotlinx.coroutines.CoroutineScope

// Coroutine body of the invitation-share POST; every failure is turned into a BaseRsp carrying a local error code
fun ApiClient.invitationSharePost(
  path: String,
  baseReqest: Any?,
): suspend CoroutineScope.() -> BaseRsp<Any?>? = {
  val url = ApiConfig.instance.apiHost + path
  var result: BaseRsp<Any?>?
  if (!ApiConfig.instance.checkNetWork() && !DiskCacheInterceptor.enable) {
    // The request is skipped only when the network check fails and the disk cache is also
    // disabled.
    result = errorRsp(BaseRspCode.NetWorkUnavailable, -1)
  } else {
    var responseCode = 0
    var responseBody: String? = null
    val signOrEncrypt = getSignOrEncrypt(Serializer.gson.toJson(baseReqest, object : TypeToken<Any>() {}.type))
    ApiConfig.instance.requestBodyInterceptor(url, signOrEncrypt.first, signOrEncrypt.second ?: "")
    // Only exceptions from execute() reach getOrElse, because Result.map rethrows anything its own
    // transform throws.
    result = runCatching { getCall(url, signOrEncrypt.first).execute() }
      .map { response ->
        responseCode = response.code()
        responseBody = response.body()?.string()!!
        when (responseCode) {
          200 -> try {
            if (ApiConfig.instance.isEncrypt) {
              // Decryption runs only on status 200 and before parsing, so a body that fails to
              // decrypt or parse ends as key -4.
              responseBody = Utils.decryptDES(responseBody!!, "CHANGEME")
            }
            Serializer.gson.fromJson<BaseRsp<Any?>>(responseBody, object : TypeToken<BaseRsp<Any?>>() {}.type)
          } catch (e: Exception) {
            e.printStackTrace()
            responseCode = -4
            errorRsp(BaseRspCode.ResolveResponseContentError, -4)
          }
          404 -> {
            responseCode = -3
            errorRsp(BaseRspCode.NotFound, -3)
          }
          // Status 502 gives -2 but still carries the NotFound code, and any other status, for
          // example 500, gives -5.
          502 -> {
            responseCode = -2
            errorRsp(BaseRspCode.NotFound, -2)
          }
          else -> {
            responseCode = -5
            errorRsp(BaseRspCode.NotFound, -5)
          }
        }
      }
      .getOrElse { e ->
        ApiConfig.instance.requestErrorInterceptor(url, signOrEncrypt.first, signOrEncrypt.second ?: "", Exception(e.message))
        // Either timeout exception type becomes -7, and every other thrown exception becomes -8.
        if (e is TimeoutException || e is SocketTimeoutException) {
          responseCode = -7
          errorRsp(BaseRspCode.Timeout, -7)
        } else {
          responseCode = -8
          errorRsp(BaseRspCode.SystemError, -8)
        }
      }
    // This is reached when Gson parses a 200 body, for example an empty one, to null, which yields
    // key -6.
    if (result == null) {
      result = errorRsp(BaseRspCode.SystemError, -6)
    }
  }
  result
}

// Builds a failed BaseRsp and round-trips it through Gson into the response type
private fun errorRsp(code: BaseRspCode, msgKey: Int): BaseRsp<Any?>? {
  // Every key passed in, from -1 to -8, must be present in codeToMsgMap, or error throws
  // IllegalStateException.
  val message = ApiClient.codeToMsgMap[msgKey] ?: error("")
  val baseReq = BaseRsp<Any?>(code.value, message, false, "", "", null)
  val jsonType = object : TypeToken<BaseRsp<*>>() {}.type
  val json = Serializer.gson.toJson(baseReq, jsonType)
  return Serializer.gson.fromJson(json, object : TypeToken<BaseRsp<Any?>>() {}.type)
}
