/*
 * Sends an API request and turns both real replies and each failure path into a value of the
 * caller's type Rsp. The request is serialized as BaseReq<Any> and passed through
 * getSignOrEncrypt. It is then reported to the request-body interceptor and executed via getCall.
 * A 200 body is parsed into Rsp. Other statuses, thrown errors and the offline case each build a
 * BaseRsp with a BaseRspCode and a message from ApiClient.codeToMsgMap, then convert it to Rsp
 * through JSON.
 */
package prinotix.client.infrastructure

import prinotix.client.enums.BaseRspCode
import prinotix.client.infrastructure.cache.DiskCacheInterceptor
import prinotix.client.models.BaseReq
import prinotix.client.models.BaseRsp
import com.google.gson.reflect.TypeToken
import java.net.HttpURLConnection
import java.net.SocketTimeoutException
import java.util.concurrent.TimeoutException

/**
 * Rsp is reified so the anonymous TypeToken objects can capture its real type at runtime.
 */
suspend inline fun <Req, reified Rsp> ApiClient.invokeApiRequest(path: String, baseRequest: Req): Rsp {
    var url = "${ApiConfig.instance.apiHost}$path"
    var rsp: Rsp? = null
    // With no network and the disk cache disabled, no request is made and no interceptor runs; the
    // message comes from key -1, and a missing key makes error throw.
    if(!ApiConfig.instance.checkNetWork.invoke() && !DiskCacheInterceptor.enable){
        val baseRsp =
            BaseRsp(BaseRspCode.NetWorkUnavailable.value, ApiClient.codeToMsgMap[-1] ?: error(""), false, "", "", null)
        // BaseRsp is written to JSON and read back as Rsp so the error fits the caller's type; Rsp
        // must accept BaseRsp's JSON fields for them to carry over.
        val baseRspJson = Serializer.gson.toJson(
            baseRsp,
            object : TypeToken<BaseRsp<*>>() {}.type
        )
        rsp = Serializer.gson.fromJson(baseRspJson, object : TypeToken<Rsp>() {}.type)
    }else {
        // request
        val requestBody = Serializer.gson.toJson(
            baseRequest,
            object : TypeToken<BaseReq<Any>>() {}.type
        ).getSignOrEncrypt()

        // The pair's first element is the body that is sent; its second may be null and then
        // reaches the interceptor as an empty string.
        ApiConfig.instance.requestBodyInterceptor.invoke(url, requestBody.first, requestBody.second ?: "")
        // result run
        runCatching {
            // runCatching wraps only the execute call, so a network exception lands in onFailure
            // instead of escaping.
            getCall(url, requestBody.first).execute()
        }.onSuccess {
            when(it.code()){
                HttpURLConnection.HTTP_OK -> {
                    var resJsonData = it.body()!!.string()
                  try {
                      // When ApiConfig has encryption on, the raw body is decrypted with
                      // Utils.decryptDES before parsing.
                      if (ApiConfig.instance.isEncrypt) {
                          resJsonData = Utils.decryptDES(resJsonData, "YOUR_KEY")
                      }
                      rsp = Serializer.gson.fromJson(resJsonData, object : TypeToken<Rsp>() {}.type)
                  }catch (e : Exception){
                      e.printStackTrace()
                      // A decrypt or parse exception is printed and replaced by a response built
                      // from key -4.
                      val baseRsp =
                          BaseRsp(BaseRspCode.ResolveResponseContentError.value, ApiClient.codeToMsgMap[-4] ?: error(""), false, "", "", null)
                      val baseRspJson = Serializer.gson.toJson(
                          baseRsp,
                          object : TypeToken<BaseRsp<*>>() {}.type
                      )
                      rsp = Serializer.gson.fromJson(baseRspJson, object : TypeToken<Rsp>() {}.type)
                  }
                }
                HttpURLConnection.HTTP_NOT_FOUND -> {
                    val baseRsp =
                        BaseRsp(BaseRspCode.NotFound.value, ApiClient.codeToMsgMap[-3] ?: error(""), false, "", "", null)
                    val baseRspJson = Serializer.gson.toJson(
                        baseRsp,
                        object : TypeToken<BaseRsp<*>>() {}.type
                    )
                    rsp = Serializer.gson.fromJson(baseRspJson, object : TypeToken<Rsp>() {}.type)
                }
                HttpURLConnection.HTTP_BAD_GATEWAY -> {
                    val baseRsp =
                        BaseRsp(BaseRspCode.NotFound.value, ApiClient.codeToMsgMap[-2] ?: error(""), false, "", "", null)
                    val baseRspJson = Serializer.gson.toJson(
                        baseRsp,
                        object : TypeToken<BaseRsp<*>>() {}.type
                    )
                    rsp = Serializer.gson.fromJson(baseRspJson, object : TypeToken<Rsp>() {}.type)
                }
                else -> {
                    val baseRsp =
                        BaseRsp(BaseRspCode.NotFound.value, ApiClient.codeToMsgMap[-5] ?: error(""), false, "", "", null)
                    val baseRspJson = Serializer.gson.toJson(
                        baseRsp,
                        object : TypeToken<BaseRsp<*>>() {}.type
                    )
                    rsp = Serializer.gson.fromJson(baseRspJson, object : TypeToken<Rsp>() {}.type)
                }
            }
        }.onFailure {
            // The error interceptor gets the same url and body pair as the request interceptor,
            // with only the throwable's message wrapped in a new Exception.
            ApiConfig.instance.requestErrorInterceptor.invoke(url, requestBody.first, requestBody.second ?: "", Exception(it.message))
            // Both timeout types map to BaseRspCode.Timeout; any other throwable becomes
            // SystemError.
            if(it is TimeoutException || it is SocketTimeoutException){
                val baseRsp =
                    BaseRsp(BaseRspCode.Timeout.value, ApiClient.codeToMsgMap[-7] ?: error(""), false, "", "", null)
                val baseRspJson = Serializer.gson.toJson(
                    baseRsp,
                    object : TypeToken<BaseRsp<*>>() {}.type
                )
                rsp = Serializer.gson.fromJson(baseRspJson, object : TypeToken<Rsp>() {}.type)
            }else{
                val baseRsp =
                    BaseRsp(BaseRspCode.SystemError.value, ApiClient.codeToMsgMap[-8] ?: error(""), false, "", "", null)
                val baseRspJson = Serializer.gson.toJson(
                    baseRsp,
                    object : TypeToken<BaseRsp<*>>() {}.type
                )
                rsp = Serializer.gson.fromJson(baseRspJson, object : TypeToken<Rsp>() {}.type)
            }
        }
        // Gson returns null for an empty 200 body, so a body of "" ends up here as a SystemError
        // response from key -6.
        if (rsp == null) {
            val baseRsp =
                BaseRsp(BaseRspCode.SystemError.value, ApiClient.codeToMsgMap[-6] ?: error(""), false, "", "", null)
            val baseRspJson = Serializer.gson.toJson(
                baseRsp,
                object : TypeToken<BaseRsp<*>>() {}.type
            )
            rsp = Serializer.gson.fromJson(baseRspJson, object : TypeToken<Rsp>() {}.type)
        }
    }
    return rsp!!
}
