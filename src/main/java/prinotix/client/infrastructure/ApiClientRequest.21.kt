/*
 * Extends ApiClient with a generic suspend call that posts a serialized request to the configured
 * host and answers with a value of the caller's type T. The request is serialized, passed through
 * getSignOrEncrypt, reported to the body interceptor, then executed through getCall. Success
 * bodies are optionally decrypted and parsed as T. Offline state, HTTP errors, parse failures and
 * thrown exceptions each become a BaseRsp failure that is round-tripped through JSON into T, so T
 * must carry BaseRsp's fields for callers to read the code and message.
 */
package prinotix.client.infrastructure

import prinotix.client.enums.BaseRspCode
import prinotix.client.infrastructure.cache.DiskCacheInterceptor
import prinotix.client.models.BaseReq
import prinotix.client.models.BaseRsp
import com.google.gson.reflect.TypeToken
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import java.net.SocketTimeoutException
import java.util.concurrent.TimeoutException

/**
 * Inline and reified so TypeToken<T> captures the real target type at each call site;
 * withContext(Dispatchers.IO) keeps the blocking execute() off the caller's dispatcher.
 */
suspend inline fun <reified T> ApiClient.executeRequest(path :String,baseReqest :Any?) :T = withContext(Dispatchers.IO) {
    val builtUrl = (ApiConfig.instance.apiHost+path)

    // Returns early only when the network is down and the disk cache is disabled; with the cache
    // enabled the request still goes out. Each local failure needs its code in codeToMsgMap,
    // otherwise error("") throws IllegalStateException.
    if(!ApiConfig.instance.checkNetWork()&&!DiskCacheInterceptor.enable){
       // The failure is built as BaseRsp<Unit>, written to JSON and read back as T, so only the
       // fields T shares with BaseRsp get filled.
       return@withContext Serializer.gson.fromJson<T>( Serializer.gson.toJson(BaseRsp<Unit>(
            code = BaseRspCode.NetWorkUnavailable.value,
            msg = ApiClient.codeToMsgMap.get(-1)?: error(""),
            result = false,
            request_id = "",
            error = "",
            data = null
        ), object  : TypeToken<BaseRsp<Unit>>() {}.type), object  : TypeToken<T>() {}.type)
    }


    // The request is always serialized with the BaseReq<Any> type, whatever the runtime class of
    // baseReqest.
    val  reqStr = Serializer.gson.toJson(baseReqest, object  : TypeToken<BaseReq<Any>>() {}.type)

    // Only the first value of the pair is sent as the body; the second is passed to the
    // interceptors, as an empty string when null.
    val signOrEncrypt = getSignOrEncrypt(reqStr)

    // Runs before the network call, so it sees every attempt, including ones that later fail.
    ApiConfig.instance.requestBodyInterceptor.invoke(builtUrl,
        signOrEncrypt.first,  signOrEncrypt.second?:"")

    var errCode : Int = 0


    // Exceptions from execute() and from anything thrown inside mapCatching both reach getOrElse.
    kotlin.runCatching {
        getCall(builtUrl,signOrEncrypt.first ).execute()
    }.mapCatching {

            errCode = it.code()

            // The body is read before the status is checked; a missing body throws here and ends
            // in the -8 SystemError branch.
            val responseStr = it.body()?.string()?: throw NullPointerException()

            // Non-200 statuses are turned into local error responses
            when(it.code()){
                // A 200 with an empty body makes Gson return null, which the trailing elvis turns
                // into a SystemError using message -6.
                200 ->{
                    // Parse and decryption failures are caught here, so they yield code -4 instead
                    // of reaching getOrElse.
                    try {
                            Serializer.gson.fromJson<T>(
                                                if(ApiConfig.instance.isEncrypt){
                                                    Utils.decryptDES(responseStr,"changeme") }
                                                else{
                                                     responseStr},
                                                object  : TypeToken<T>() {}.type
                           )
                    }catch(e :Exception){
                        e.printStackTrace()
                        errCode = -4
                        Serializer.gson.fromJson<T>(Serializer.gson.toJson(BaseRsp<Unit>(
                            code = BaseRspCode.ResolveResponseContentError.value,
                            msg = ApiClient.codeToMsgMap.get(-4)?: error(""),
                            result = false,
                            request_id = "",
                            error = "",
                            data = null
                        ), object  : TypeToken<BaseRsp<Unit>>() {}.type), object  : TypeToken<T>() {}.type)
                    }
                }

                // For example, a 404 sets errCode to -3 and returns NotFound with the message
                // stored under -3.
                404->{
                    errCode = -3
                    Serializer.gson.fromJson<T>(Serializer.gson.toJson(BaseRsp<Unit>(
                        code = BaseRspCode.NotFound.value,
                        msg = ApiClient.codeToMsgMap.get(-3)?: error(""),
                        result = false,
                        request_id = "",
                        error = "",
                        data = null
                    ), object  : TypeToken<BaseRsp<Unit>>() {}.type), object  : TypeToken<T>() {}.type)
                }

                502->{
                    errCode = -2
                    Serializer.gson.fromJson<T>(Serializer.gson.toJson(BaseRsp<Unit>(
                        code = BaseRspCode.NotFound.value,
                        msg = ApiClient.codeToMsgMap.get(-2)?: error(""),
                        result = false,
                        request_id = "",
                        error = "",
                        data = null
                    ), object  : TypeToken<BaseRsp<Unit>>() {}.type), object  : TypeToken<T>() {}.type)
                }
                else->{
                    errCode = -5
                    Serializer.gson.fromJson<T>(Serializer.gson.toJson(BaseRsp<Unit>(
                        code = BaseRspCode.NotFound.value,
                        msg = ApiClient.codeToMsgMap.get(-5)?: error(""),
                        result = false,
                        request_id = "",
                        error = "",
                        data = null
                    ), object  : TypeToken<BaseRsp<Unit>>() {}.type), object  : TypeToken<T>() {}.type)
                }
            }

    }.getOrElse {err->
        ApiConfig.instance.requestErrorInterceptor.invoke(
            builtUrl,signOrEncrypt.first,  signOrEncrypt.second?:"",Exception(err.message)
        )
        // Both timeout types map to -7 Timeout; every other failure, such as a missing body or a
        // connection error, maps to -8 SystemError.
        if(err is TimeoutException||err is SocketTimeoutException){
            errCode = -7
            Serializer.gson.fromJson<T>(Serializer.gson.toJson(BaseRsp<Unit>(
                code = BaseRspCode.Timeout.value,
                msg = ApiClient.codeToMsgMap.get(-7)?: error(""),
                result = false,
                request_id = "",
                error = "",
                data = null
            ), object  : TypeToken<BaseRsp<Unit>>() {}.type), object  : TypeToken<T>() {}.type)
        }else{
            errCode = -8
            Serializer.gson.fromJson<T>(Serializer.gson.toJson(BaseRsp<Unit>(
                code = BaseRspCode.SystemError.value,
                msg = ApiClient.codeToMsgMap.get(-8)?: error(""),
                result = false,
                request_id = "",
                error = "",
                data = null
            ), object  : TypeToken<BaseRsp<Unit>>() {}.type), object  : TypeToken<T>() {}.type)
        }

    // Nothing could be parsed: fall back to a generic system error
    }?: Serializer.gson.fromJson<T>(Serializer.gson.toJson(BaseRsp<Unit>(
        code = BaseRspCode.SystemError.value,
            msg = ApiClient.codeToMsgMap.get(-6)?: error(""),
            result = false,
            request_id = "",
            error = "",
            data = null
        ), object  : TypeToken<BaseRsp<Unit>>() {}.type), object  : TypeToken<T>() {}.type)

}
