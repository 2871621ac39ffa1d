/*
 * Sends a request to the given path under the configured API host and turns every outcome into a
 * BaseRsp<GetPrizeHorseraceLampsRsp>, so callers read a response code instead of catching
 * transport errors. The request is serialized with Gson and passed through getSignOrEncrypt and
 * the request interceptor. It is then sent with a blocking OkHttp call on the IO dispatcher, and
 * the reply is optionally decrypted and parsed. Being offline, each HTTP status, parse failures
 * and transport exceptions all map to a locally built BaseRsp whose message comes from
 * ApiClient.codeToMsgMap under a negative key; a missing key makes error("") throw.
 */
package prinotix.client.apis

import prinotix.client.enums.BaseRspCode
import prinotix.client.infrastructure.ApiClient
import prinotix.client.infrastructure.ApiConfig
import prinotix.client.infrastructure.Serializer
import prinotix.client.infrastructure.Utils
import prinotix.client.infrastructure.cache.DiskCacheInterceptor
import prinotix.client.models.BaseRsp
import prinotix.client.models.GetPrizeHorseraceLampsRsp

import com.google.gson.reflect.TypeToken

import java.net.SocketTimeoutException
import java.util.concurrent.TimeoutException

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

import okhttp3.Response

/**
 * Declared as Any?, but every branch below yields a non-null BaseRsp<GetPrizeHorseraceLampsRsp>
 * unless an exception escapes, so callers cast the result to that type.
 */
private suspend fun ApiClient.postGamePrizeHorseraceLamps(path:kotlin.String,baseReqest:Any?): Any? {
    // The IO dispatcher is needed because execute() below blocks the calling thread until the
    // server answers or the call fails.
    return withContext(Dispatchers.IO) {
        val configHost = "${ApiConfig.instance.apiHost}$path"

        when {
            // The request is skipped only when the network check fails and the disk cache is off;
            // with the cache enabled, an offline call still goes down the request branch.
            !ApiConfig.instance.checkNetWork()&& !DiskCacheInterceptor.enable -> {
                // Building the BaseRsp, writing it out as BaseRsp<*> and parsing it back as the
                // concrete type gives a value typed like a real server reply. The same pattern is
                // used for every locally built result below.
                Serializer.gson.fromJson<BaseRsp<GetPrizeHorseraceLampsRsp>>(Serializer.gson.toJson(BaseRsp<GetPrizeHorseraceLampsRsp>(BaseRspCode.NetWorkUnavailable.value, ApiClient.codeToMsgMap[-1] ?: error(""), false, "", "", null), object : TypeToken<BaseRsp<*>>(){}.type), object : TypeToken<BaseRsp<GetPrizeHorseraceLampsRsp>>(){}.type)
            }

            else -> {
                var responseCode = 0
                var responseBody: String? = null
                // Serializing against the Any type means a null request is sent as the JSON text
                // null rather than throwing.
                val requestBodyJson:String = Serializer.gson.toJson(baseReqest,object : TypeToken<Any>(){}.type)
                // The pair's first value is the body that getCall sends; the second is optional
                // and is passed to both interceptors, with "" when it is null.
                val result=(getSignOrEncrypt(requestBodyJson))
                ApiConfig.instance.requestBodyInterceptor(configHost,result.first,result.second?:"")
                runCatching {
                    // Any exception from building or executing the call is captured here and
                    // handled in getOrElse rather than thrown.
                    getCall(configHost,result.first).execute()
                }.mapCatching { response: Response ->
                    responseCode = response.code()
                    // A null body makes !! throw inside mapCatching, which sends the call to the
                    // getOrElse path and gives -8.
                    val storeResultJson:String = response.body()!!.string()
                    responseBody = storeResultJson
                    // non-200 statuses are mapped to negative local codes
                    when(responseCode){
                        200->{
                            try {
                                var bodyContentJson: String = storeResultJson
                                // When isEncrypt is set, the raw body is DES-decrypted before
                                // parsing, so a decryption failure lands in the same catch as a
                                // JSON error.
                                if(ApiConfig.instance.isEncrypt){
                                    bodyContentJson = Utils.decryptDES(bodyContentJson, "CHANGEME")
                                }
                                Serializer.gson.fromJson<BaseRsp<GetPrizeHorseraceLampsRsp>>(
                                    bodyContentJson,
                                    object : TypeToken<BaseRsp<GetPrizeHorseraceLampsRsp>>() {}.type
                                )
                            } catch (e: Exception) {
                                // A malformed or undecryptable 200 body gives
                                // ResolveResponseContentError (-4) instead of failing the call. If
                                // the -4 message is missing, error("") throws inside mapCatching
                                // and the result becomes the -8 transport error.
                                e.printStackTrace()
                                responseCode = -4
                                Serializer.gson.fromJson<BaseRsp<GetPrizeHorseraceLampsRsp>>(Serializer.gson.toJson(BaseRsp<GetPrizeHorseraceLampsRsp>(
                                    BaseRspCode.ResolveResponseContentError.value,
                                    ApiClient.codeToMsgMap[-4] ?: error(""),
                                    false, "", "", null
                                ), object : TypeToken<BaseRsp<*>>() {}.type),
                                    object : TypeToken<BaseRsp<GetPrizeHorseraceLampsRsp>>() {}.type)
                            }
                        }
                        // 404 is reported as NotFound with message key -3.
                        404->{
                            responseCode = -3
                            Serializer.gson.fromJson<BaseRsp<GetPrizeHorseraceLampsRsp>>(
                                Serializer.gson.toJson(BaseRsp<GetPrizeHorseraceLampsRsp>(
                                    BaseRspCode.NotFound.value,
                                    ApiClient.codeToMsgMap[-3] ?: error(""),
                                    false, "", "", null
                                ), object : TypeToken<BaseRsp<*>>() {}.type),
                                object : TypeToken<BaseRsp<GetPrizeHorseraceLampsRsp>>() {}.type
                            )
                        }
                        // 502 uses message key -2.
                        502->{
                            responseCode = -2
                            Serializer.gson.fromJson<BaseRsp<GetPrizeHorseraceLampsRsp>>(
                                Serializer.gson.toJson(BaseRsp<GetPrizeHorseraceLampsRsp>(
                                    BaseRspCode.NotFound.value,
                                    ApiClient.codeToMsgMap[-2] ?: error(""),
                                    false, "", "", null
                                ), object : TypeToken<BaseRsp<*>>() {}.type),
                                object : TypeToken<BaseRsp<GetPrizeHorseraceLampsRsp>>() {}.type
                            )
                        }
                        else->{
                            // Any other status, for example 500 or 401, falls here with message
                            // key -5.
                            responseCode = -5
                            Serializer.gson.fromJson<BaseRsp<GetPrizeHorseraceLampsRsp>>(
                                Serializer.gson.toJson(BaseRsp<GetPrizeHorseraceLampsRsp>(
                                    BaseRspCode.NotFound.value,
                                    ApiClient.codeToMsgMap[-5] ?: error(""),
                                    false, "", "", null
                                ), object : TypeToken<BaseRsp<*>>() {}.type),
                                object : TypeToken<BaseRsp<GetPrizeHorseraceLampsRsp>>() {}.type
                            )
                        }
                    }
                }.getOrElse { e ->
                    ApiConfig.instance.requestErrorInterceptor(configHost,result.first,result.second?:"",Exception(e.message))
                    // timeouts map to -7, any other transport failure to -8
                    if(e !is TimeoutException && e !is SocketTimeoutException){
                        // Every failure that reaches here first goes to requestErrorInterceptor,
                        // wrapped in a new Exception that carries only the message, so the
                        // original type and stack trace are not passed on. A missing -7 or -8
                        // message throws out of this function.
                        responseCode = -8
                        Serializer.gson.fromJson<BaseRsp<GetPrizeHorseraceLampsRsp>>(
                            Serializer.gson.toJson(BaseRsp<GetPrizeHorseraceLampsRsp>(
                                BaseRspCode.SystemError.value,
                                ApiClient.codeToMsgMap[-8] ?: error(""),
                                false, "", "", null
                            ), object : TypeToken<BaseRsp<*>>() {}.type),
                            object : TypeToken<BaseRsp<GetPrizeHorseraceLampsRsp>>() {}.type
                        )
                    }else{
                        // A TimeoutException or SocketTimeoutException, such as a socket read
                        // timing out, gives BaseRspCode.Timeout.
                        responseCode = -7
                        Serializer.gson.fromJson<BaseRsp<GetPrizeHorseraceLampsRsp>>(
                            Serializer.gson.toJson(BaseRsp<GetPrizeHorseraceLampsRsp>(
                                BaseRspCode.Timeout.value,
                                ApiClient.codeToMsgMap[-7] ?: error(""),
                                false, "", "", null
                            ), object : TypeToken<BaseRsp<*>>() {}.type),
                            object : TypeToken<BaseRsp<GetPrizeHorseraceLampsRsp>>() {}.type
                        )
                    }
                } ?: Serializer.gson.fromJson<BaseRsp<GetPrizeHorseraceLampsRsp>>(
                    Serializer.gson.toJson(BaseRsp<GetPrizeHorseraceLampsRsp>(
                        BaseRspCode.SystemError.value,
                        ApiClient.codeToMsgMap[-6] ?: error(""),
                        false, "", "", null
                    ), object : TypeToken<BaseRsp<*>>() {}.type),
                    object : TypeToken<BaseRsp<GetPrizeHorseraceLampsRsp>>() {}.type
                )
            }
        }
    }
}
