/*
 * Runs an API call on the IO dispatcher and returns the reified type T, turning failures into
 * BaseRsp-shaped results parsed as T. The request is serialized as BaseReq<Any>, passed through
 * getSignOrEncrypt, reported to requestBodyInterceptor and then executed synchronously through
 * getCall. The HTTP status picks either parsing the body or building a failure response, and any
 * exception is reported to requestErrorInterceptor and mapped to a timeout or system-error
 * response. Failure messages come from ApiClient.codeToMsgMap under negative keys, and a missing
 * key makes error("") throw.
 */
package news.client.infrastructure

import com.google.gson.reflect.TypeToken

import java.net.HttpURLConnection
import java.net.SocketTimeoutException
import java.util.concurrent.TimeoutException

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

import news.client.enums.BaseRspCode
import news.client.infrastructure.cache.DiskCacheInterceptor
import news.client.models.BaseReq
import news.client.models.BaseRsp

import okhttp3.Response

/**
 * 请求 Api
 * @param path 执行请求的路径
 * @param baseReqest 执行请求的参数
 * */
suspend inline fun <reified T> ApiClient.apiRequest(
  path: String,
  baseReqest: BaseReq<Any>?
): T = withContext(Dispatchers.IO) {
  // The path is appended with no separator, so either the host or the path has to carry the slash.
  val url = "${ApiConfig.instance.apiHost}$path"
  // A request is skipped only when the network check fails and the disk cache is off. With the
  // cache on, the call is still attempted while offline.
  if (!ApiConfig.instance.checkNetWork()
    && !DiskCacheInterceptor.enable
  ) {
    (ApiClient.codeToMsgMap[-1] ?: error("")).let { msg ->
      Serializer.gson.fromJson<T>(
        Serializer.gson.toJson(
          BaseRsp<Any?>(BaseRspCode.NetWorkUnavailable.value, msg, false, "", "", null),
          object : TypeToken<BaseRsp<*>>() {}.type
        ), object : TypeToken<T>() {}.type
      )
    }
  } else {
    // Gets the negative key of whichever failure branch is taken, for example -3 for a 404.
    var code = 0
    // Assigned inside mapCatching before the status is examined, so every branch that reads it
    // sees a value.
    lateinit var body: String
    // The anonymous TypeToken subclass keeps the BaseReq<Any> generic type for Gson. A null
    // request serializes to the JSON text null.
    val type = object : TypeToken<BaseReq<Any>>() {}.type
    // The pair's first value is the body handed to getCall. The second value is nullable, and an
    // empty string replaces null when it is handed to the interceptors.
    val json = getSignOrEncrypt(Serializer.gson.toJson(baseReqest, type)).also {
      ApiConfig.instance.requestBodyInterceptor(url, it.first, it.second ?: "")
    }
    // runCatching catches failures of execute, and mapCatching also catches anything thrown while
    // reading or parsing, such as malformed JSON in a 200 body. If the final value is null, which
    // can only happen when T is nullable (for example a 200 body of null), the -6 response is
    // returned instead.
    runCatching { getCall(url, json.first).execute() }.mapCatching { response: Response ->
      code = response.code()
      // A missing body throws here, and mapCatching turns that into the -8 result.
      body = response.body()?.string()!!

      // Failure results are built as a BaseRsp, written to JSON and read back as T, so they only
      // fit a T whose fields match BaseRsp. Example: a 404 gives code -3 and the message stored
      // under -3.
      when (code) {
        // 200
        HttpURLConnection.HTTP_OK -> {
          // 解析返回结果
          Serializer.gson.fromJson<T>(body, object : TypeToken<T>() {}.type)
        }
        // 404
        HttpURLConnection.HTTP_NOT_FOUND -> {
          // A 404 maps to key -3.
          code = -3
          (ApiClient.codeToMsgMap[-3] ?: error("")).let { msg ->
            Serializer.gson.fromJson<T>(
              Serializer.gson.toJson(
                BaseRsp<Any?>(BaseRspCode.NotFound.value, msg, false, "", "", null),
                object : TypeToken<BaseRsp<*>>() {}.type
              ), object : TypeToken<T>() {}.type
            )
          }
        }
        // 502
        HttpURLConnection.HTTP_BAD_GATEWAY -> {
          // A 502 maps to key -2.
          code = -2
          (ApiClient.codeToMsgMap[-2] ?: error("")).let { msg ->
            Serializer.gson.fromJson<T>(
              Serializer.gson.toJson(
                BaseRsp<Any?>(BaseRspCode.NotFound.value, msg, false, "", "", null),
                object : TypeToken<BaseRsp<*>>() {}.type
              ), object : TypeToken<T>() {}.type
            )
          }
        }
        else -> {
          // Any other status, such as 500 or 201, maps to key -5.
          code = -5
          (ApiClient.codeToMsgMap[-5] ?: error("")).let { msg ->
            Serializer.gson.fromJson<T>(
              Serializer.gson.toJson(
                BaseRsp<Any?>(BaseRspCode.NotFound.value, msg, false, "", "", null),
                object : TypeToken<BaseRsp<*>>() {}.type
              ), object : TypeToken<T>() {}.type
            )
          }
        }
      }
    }.getOrElse { e ->
      ApiConfig.instance.requestErrorInterceptor(url, json.first, json.second ?: "", Exception(e.message))
      // Both timeout exception types map to key -7 with BaseRspCode.Timeout.
      if (e is TimeoutException || e is SocketTimeoutException) {
        code = -7
        (ApiClient.codeToMsgMap[-7] ?: error("")).let { msg ->
          Serializer.gson.fromJson<T>(
            Serializer.gson.toJson(
              BaseRsp<Any?>(BaseRspCode.Timeout.value, msg, false, "", "", null),
              object : TypeToken<BaseRsp<*>>() {}.type
            ), object : TypeToken<T>() {}.type
          )
        }
      } else {
        // Every other exception maps to -8. Inside mapCatching, a missing message key also ends up
        // here, but here a missing -8 key is thrown out to the caller.
        code = -8
        (ApiClient.codeToMsgMap[-8] ?: error("")).let { msg ->
          Serializer.gson.fromJson<T>(
            Serializer.gson.toJson(
              BaseRsp<Any?>(BaseRspCode.SystemError.value, msg, false, "", "", null),
              object : TypeToken<BaseRsp<*>>() {}.type
            ), object : TypeToken<T>() {}.type
          )
        }
      }
    } ?: (ApiClient.codeToMsgMap[-6] ?: error("")).let { msg ->
      Serializer.gson.fromJson<T>(
        Serializer.gson.toJson(
          BaseRsp<Any?>(BaseRspCode.SystemError.value, msg, false, "", "", null),
          object : TypeToken<BaseRsp<*>>() {}.type
        ), object : TypeToken<T>() {}.type
      )
    }
  }
}
