/*
 * Sends one POST to the configured API host plus a path and always hands back a Gson-parsed
 * object, never a thrown network error. The request body is first serialized to JSON and passed
 * through the client's sign-or-encrypt step. The call then goes out through the client, and the
 * raw response is optionally DES-decrypted and parsed. Network failures, non-200 statuses, parse
 * failures and null results are each mapped to a negative internal code. That code selects a
 * message from ApiClient.codeToMsgMap, and the message is wrapped in a BaseRsp run through
 * convert, so callers receive the same map-like shape as a real reply.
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
import java.lang.reflect.Type
import java.net.HttpURLConnection
import java.net.SocketTimeoutException
import java.util.concurrent.TimeoutException

/**
 * POST 请求 [path]，将网络不可用、HTTP 错误、解析错误和异常转换为错误响应
 */
class FeelBackReadPost (
  private val client: ApiClient,
  private val path: String,
  private val baseRequest: Any?
) {

  suspend operator fun invoke(): Any? {
    val url = ApiConfig.instance.apiHost + path
    val isNetWorkOk = ApiConfig.instance.checkNetWork()
    // The request is still attempted when the network check fails, as long as
    // DiskCacheInterceptor.enable is set.
    if (isNetWorkOk || DiskCacheInterceptor.enable) {
      var result = Result.failure<Any?>(IllegalStateException())
      var responseCode = 0
      // The pair's first element is what gets sent; the second is only passed to the interceptors,
      // with an empty string when it is null.
      val signOrEncrypt = client.getSignOrEncrypt(Serializer.gson.toJson(baseRequest, object : TypeToken<Any?>() {}.type))
      ApiConfig.instance.requestBodyInterceptor.invoke(url, signOrEncrypt.first, signOrEncrypt.second ?: "")
      var responseBody = ""
      runCatching {
        // The body is read inside runCatching, so a failure while reading it lands in the
        // exception branch rather than the status mapping.
        client.getCall(url, signOrEncrypt.first).execute().also { responseBody = it.body()?.string()!! }
      }.onSuccess {
        // From here on responseCode is overwritten with negative internal codes that serve only as
        // keys into codeToMsgMap.
        responseCode = it.code()
        result = Result.success(when (responseCode) {
          HttpURLConnection.HTTP_OK -> {
            try {
              if (ApiConfig.instance.isEncrypt) {
                // Decryption must happen before parsing, because the stored body is replaced with
                // its plaintext form.
                responseBody = Utils.decryptDES(responseBody, "CHANGEME")
              }
              // Parsing against the Any? type gives Gson's generic tree of maps, lists, strings
              // and doubles, not a typed model.
              Serializer.gson.fromJson<Any?>(responseBody, object : TypeToken<Any?>() {}.type)
            } catch (e: Exception) {
              e.printStackTrace()
              // A missing map entry for any of these codes throws IllegalStateException out of
              // invoke, because onSuccess runs outside runCatching.
              responseCode = -4
              // -4 = 解析返回内容错误
              convert(BaseRsp(
                code = BaseRspCode.ResolveResponseContentError.value,
                msg = ApiClient.codeToMsgMap[responseCode] ?: throw IllegalStateException(""),
                isBase64Encode = false,
                publicArg = "",
                content = "",
                userContent = null
              ), object : TypeToken<Any?>() {}.type)
            }
          }
          HttpURLConnection.HTTP_BAD_GATEWAY                  -> {
            responseCode = -2
            convert(BaseRsp(
              code = BaseRspCode.NotFound.value,
              msg = ApiClient.codeToMsgMap[responseCode] ?: throw IllegalStateException(""),
              isBase64Encode = false, publicArg = "", content = "",
              userContent = null
            ), object : TypeToken<Any?>() {}.type)
          }
          HttpURLConnection.HTTP_NOT_FOUND                    -> {
            // 404无法找到相关的资源
            responseCode = -3
            convert(BaseRsp(
              code = BaseRspCode.NotFound.value,
              msg = ApiClient.codeToMsgMap[responseCode] ?: throw IllegalStateException(""),
              isBase64Encode = false, publicArg = "", content = "",
              userContent = null
            ), object : TypeToken<Any?>() {}.type)
          }
          else                                                -> {
            // -5 = 其他错误
            responseCode = -5
            convert(BaseRsp(
              code = BaseRspCode.NotFound.value,
              msg = ApiClient.codeToMsgMap[responseCode] ?: throw IllegalStateException(""),
              isBase64Encode = false, publicArg = "", content = "",
              userContent = null
            ), object : TypeToken<Any?>() {}.type)
          }
        })

      }.exceptionOrNull()?.let {
        // The interceptor receives a new Exception that carries only the original message, not its
        // type or stack.
        ApiConfig.instance.requestErrorInterceptor.invoke(url, signOrEncrypt.first, signOrEncrypt.second ?: "", Exception(it.message))
        // Both timeout types map to -7; every other throwable maps to -8 with SystemError.
        result = when (it) {
          is TimeoutException, is SocketTimeoutException -> {
            // -7 = Timeout
            responseCode = -7
            Result.success(convert(BaseRsp(
              code = BaseRspCode.Timeout.value,
              msg = ApiClient.codeToMsgMap[responseCode] ?: throw IllegalStateException(""),
              isBase64Encode = false,
              publicArg = "",
              content = "",
              userContent = null
            ), object : TypeToken<Any?>() {}.type))
          }
          else                                           -> {
            responseCode = -8
            Result.success(convert(BaseRsp(
              code = BaseRspCode.SystemError.value,
              msg = ApiClient.codeToMsgMap[responseCode] ?: throw IllegalStateException(""),
              isBase64Encode = false,
              publicArg = "",
              content = "",
              userContent = null
            ), object : TypeToken<Any?>() {}.type))
          }
        }
      }
      // This catches a successful parse that produced null; for example, an empty 200 body makes
      // Gson return null, which is replaced here by the -6 SystemError response.
      if (result.getOrNull() == null) {
        result = Result.success(convert(BaseRsp(
          code = BaseRspCode.SystemError.value,
          msg = ApiClient.codeToMsgMap[-6] ?: throw IllegalStateException(""),
          isBase64Encode = false,
          publicArg = "",
          content = "",
          userContent = null
        ), object : TypeToken<Any?>() {}.type))
      }
      // Every path above stores a success, so this returns the parsed reply or a converted error
      // object.
      return result.getOrNull()
    } else {
      // -1 = 网络不可用
      return convert(BaseRsp(
        code = BaseRspCode.NetWorkUnavailable.value,
        msg = ApiClient.codeToMsgMap[-1] ?: throw IllegalStateException(""),
        isBase64Encode = false,
        publicArg = "",
        content = "",
        userContent = null
      ), object : TypeToken<Any?>() {}.type)
  }
  }

  // 先序列化再反序列化，得到与服务端返回相同形式的响应对象
  private fun convert(value: Any?, type: Type): Any? =
    Serializer.gson.fromJson<Any?>(Serializer.gson.toJson(value, type), type)
}
