/*
 * Performs the sign-in POST by serializing the request, letting the client sign or encrypt it, and
 * running the call synchronously. Every outcome comes back as an object parsed by Gson in the same
 * BaseRsp shape. Each failure path builds a BaseRsp from a status value and a message looked up in
 * ApiClient.codeToMsgMap by a local negative code. It then round-trips that BaseRsp through JSON
 * to match the success type. The request interceptor runs before the call, and the error
 * interceptor runs only when sending or reading throws.
 */
package prinotix.client.apis

import prinotix.client.enums.BaseRspCode
import prinotix.client.infrastructure.ApiClient
import prinotix.client.infrastructure.ApiConfig
import prinotix.client.infrastructure.Serializer
import prinotix.client.infrastructure.Utils
import prinotix.client.infrastructure.cache.DiskCacheInterceptor
import prinotix.client.models.BaseRsp

import java.net.SocketTimeoutException
import java.util.concurrent.TimeoutException

/**
 * 签到
 * 网络不可用且未启用磁盘缓存时直接返回错误响应, 否则发送请求并解析结果
 * @param path 接口路径
 * @param baseRequest 请求体
 * @return BaseRsp<List<DailyCheckDTO>>
 */
suspend fun DailyCheckApi.getDailyCheckPost3(client: ApiClient, path: String, baseRequest:
        Any?): Any? {
  val uri = ApiConfig.instance.apiHost + path
  // Either a reachable network or an enabled disk cache is enough to attempt the request;
  // otherwise the -1 NetWorkUnavailable response at the end is returned without touching the
  // client.
  return if (ApiConfig.instance.checkNetWork.invoke() || DiskCacheInterceptor.enable) {
  
  var responseCode = 0
  var responseBody = ""
  
  // A null signature is passed on as an empty string to both interceptors.
  val (httpRequest, signature) = client.getSignOrEncrypt(Serializer.gson.toJson(baseRequest,
  DailyCheckApiGetDailyCheckPost3Type3().type))
  
  ApiConfig.instance.requestBodyInterceptor.invoke(uri, httpRequest, signature ?: "")
  
  val baseRsp: Any? = runCatching {
  client.getCall(uri, httpRequest).execute()
  }.mapCatching { response ->
  responseCode = response.code()
  // A missing body throws here, so it is handled below as a -8 system error, not as a content
  // error.
  responseBody = response.body()?.string() ?: throw NullPointerException()
  when (responseCode) {
  200 -> try {
  // Decryption sits inside the try, so a failed decrypt is reported the same way as unparsable
  // JSON, as code -4.
  if (ApiConfig.instance.isEncrypt) {
  responseBody = Utils.decryptDES(responseBody, "CHANGEME")
  }
  Serializer.gson.fromJson<Any>(
  responseBody,
  DailyCheckApiGetDailyCheckPost3Type8().type
  )
  } catch (e: Exception) {
  e.printStackTrace()
  responseCode = -4
  Serializer.gson.fromJson<Any>(
  Serializer.gson.toJson(
  BaseRsp<Any?>(
  BaseRspCode.ResolveResponseContentError.value,
  ApiClient.codeToMsgMap[responseCode] ?: error(""), false, "", "", null
  ),
  DailyCheckApiGetDailyCheckPost3Type9().type
  ), DailyCheckApiGetDailyCheckPost3Type10().type
  )
  }
  // Each non-200 status picks its own message key: 404 gives -3, 502 gives -2 and any other status
  // gives -5.
  404 -> {
  responseCode = -3
  Serializer.gson.fromJson<Any>(
  Serializer.gson.toJson(
  BaseRsp<Any?>(
  BaseRspCode.NotFound.value,
  ApiClient.codeToMsgMap[responseCode] ?: error(""), false, "", "", null
  ),
  DailyCheckApiGetDailyCheckPost3Type6().type
  ), DailyCheckApiGetDailyCheckPost3Type7().type
  )
  }
  502 -> {
  responseCode = -2
  Serializer.gson.fromJson<Any>(
  Serializer.gson.toJson(
  BaseRsp<Any?>(
  BaseRspCode.NotFound.value,
  ApiClient.codeToMsgMap[responseCode] ?: error(""), false, "", "", null
  ),
  DailyCheckApiGetDailyCheckPost3Type4().type
  ), DailyCheckApiGetDailyCheckPost3Type5().type
  )
  }
  else -> {
  responseCode = -5
  Serializer.gson.fromJson<Any>(
  Serializer.gson.toJson(
  BaseRsp<Any?>(
  BaseRspCode.NotFound.value,
  ApiClient.codeToMsgMap[responseCode] ?: error(""), false, "", "", null
  ),
  DailyCheckApiGetDailyCheckPost3Type11().type
  ), DailyCheckApiGetDailyCheckPost3Type12().type
  )
  }
  }
  }.also {
  // The returns in this block leave the whole function, so after an exception neither the -6
  // fallback nor baseRsp is used.
  it.exceptionOrNull()?.let {
  ApiConfig.instance.requestErrorInterceptor.invoke(uri,
  httpRequest, signature ?: "", java.lang.Exception(it.message))
  // Timeouts map to -7 with the Timeout status; every other exception, including a missing body,
  // maps to -8 with SystemError.
  return if (it is TimeoutException || it is SocketTimeoutException) {
  responseCode = -7
  Serializer.gson.fromJson<Any>(
  Serializer.gson.toJson(
  BaseRsp<Any?>(
  BaseRspCode.Timeout.value,
  ApiClient.codeToMsgMap[responseCode] ?: error(""), false, "", "", null
  ),
  DailyCheckApiGetDailyCheckPost3Type13().type
  ), DailyCheckApiGetDailyCheckPost3Type14().type
  )
  
  
  } else {
  responseCode = -8
  Serializer.gson.fromJson<Any>(
  Serializer.gson.toJson(
  BaseRsp<Any?>(
  BaseRspCode.SystemError.value,
  ApiClient.codeToMsgMap[responseCode] ?: error(""), false, "", "", null
  ),
  DailyCheckApiGetDailyCheckPost3Type15().type
  ), DailyCheckApiGetDailyCheckPost3Type16().type
  )
  }
  }
  }.getOrNull() ?: Serializer.gson.fromJson<Any>(
  Serializer.gson.toJson(
  BaseRsp<Any?>(
  BaseRspCode.SystemError.value,
  ApiClient.codeToMsgMap[-6] ?: error(""), false, "", "", null
  ),
  DailyCheckApiGetDailyCheckPost3Type17().type
  ), DailyCheckApiGetDailyCheckPost3Type18().type
  )
  
  // Reaching here means nothing threw; a null parse result, such as from an empty 200 body, has
  // already been replaced by the -6 SystemError response.
  baseRsp
  } else Serializer.gson.fromJson<Any>(
  Serializer.gson.toJson(
  BaseRsp<Any?>(
  BaseRspCode.NetWorkUnavailable.value,
  ApiClient.codeToMsgMap[-1] ?: error(""), false, "", "", null
  ),
  DailyCheckApiGetDailyCheckPost3Type1().type
  ), DailyCheckApiGetDailyCheckPost3Type2().type
  )
  }
