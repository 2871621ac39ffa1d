/*
 * Sends a request to the configured API host on the IO dispatcher and always hands back a value of
 * the caller's type `T`, never a thrown network or parse error. The request is serialized, passed
 * to `getSignOrEncrypt`, reported to `requestBodyInterceptor`, then executed through `getCall`.
 * Each failure is turned into a `BaseRsp` that carries a `BaseRspCode` and a message from
 * `ApiClient.codeToMsgMap`. That `BaseRsp` is then converted to `T` by a JSON round trip, so `T`
 * must be able to hold the `BaseRsp` fields.
 */
package prinotix.client.infrastructure

import prinotix.client.enums.BaseRspCode
import prinotix.client.infrastructure.cache.DiskCacheInterceptor
import prinotix.client.models.BaseReq
import prinotix.client.models.BaseRsp
import com.google.gson.reflect.TypeToken
import java.net.SocketTimeoutException
import java.util.concurrent.TimeoutException
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

internal suspend inline fun <reified T> ApiClient.requestWith(path : String,baseReqest: Any): T? = withContext(Dispatchers.IO) {
    val url = "${ApiConfig.instance.apiHost}${path}"
    // When the network check fails and the disk cache is off, no call is made. If `codeToMsgMap`
    // has no entry for a key, `error("")` throws, and that holds here and in every branch below.
    val res = if (!ApiConfig.instance.checkNetWork.invoke() && !DiskCacheInterceptor.enable) {
        val base = BaseRsp<Any?>(
                    BaseRspCode.NetWorkUnavailable.value,
                    ApiClient.codeToMsgMap[-1] ?: error(""),
                    false,
                    "",
                    "",
                    null,
                )
        // `return@withContext` leaves at once, so this response never reaches the final null
        // fallback.
        return@withContext Serializer.gson.fromJson<T>(Serializer.gson.toJson(base,object:
                TypeToken<BaseRsp<Any>>(){}.type),object: TypeToken<T?>(){}.type)
    } else {
        var code = 0
        // The request is always serialized as `BaseReq<Any>`, whatever object is passed in.
        val json = Serializer.gson.toJson(baseReqest,object:TypeToken<BaseReq<Any>>(){}.type)
        val (sq,content) = getSignOrEncrypt(json)
        // The interceptor runs before the call is executed, and it gets an empty string when
        // `content` is null.
        ApiConfig.instance.requestBodyInterceptor(url,sq,content ?: "")
        // `mapCatching` lets exceptions thrown while reading or mapping the response fall into the
        // same failure path as exceptions from `execute()`.
        val req = Result.runCatching { getCall(url,sq).execute() }.mapCatching { res ->
            code = res.code()
            // A missing body throws here and ends up as the -8 `SystemError` response.
            val result = res.body()?.string()?:throw NullPointerException()
            when (code){
                200 -> {
                    var temp = result
                    try {
                        if (ApiConfig.instance.isEncrypt){
                            // Decryption happens inside the `try`, so a decrypt failure is
                            // reported just like a JSON parse failure (-4).
                            temp=Utils.decryptDES(result,"YOUR_DES_KEY")
                        }
                        Serializer.gson.fromJson<T>(temp,object: TypeToken<T>(){}.type)
                    }catch (ex:Exception){
                        ex.printStackTrace()
                        code = -4
                        val base = BaseRsp<Any?>(
                            BaseRspCode.ResolveResponseContentError.value,
                            ApiClient.codeToMsgMap[-4] ?: error(""),
                            false,
                            "",
                            "",
                            null,
                        )
                        Serializer.gson.fromJson<T>(Serializer.gson.toJson(base,object:TypeToken<BaseRsp<Any>>(){}.type),object: TypeToken<T>(){}.type)
                    }
                }
                // A 502 is reported with the `NotFound` code but with message -2.
                502 -> {
                    code = -2
                    val base = BaseRsp<Any?>(
                        BaseRspCode.NotFound.value,
                        ApiClient.codeToMsgMap[-2] ?: error(""),
                        false,
                        "",
                        "",
                        null,
                    )
                    Serializer.gson.fromJson<T>(Serializer.gson.toJson(base,object:TypeToken<BaseRsp<Any>>(){}.type),object: TypeToken<T>(){}.type)
                }
                404 ->{
                    code = -3
                    val base = BaseRsp<Any?>(
                        BaseRspCode.NotFound.value,
                        ApiClient.codeToMsgMap[-3] ?: error(""),
                        false,
                        "",
                        "",
                        null,
                    )
                    Serializer.gson.fromJson<T>(Serializer.gson.toJson(base,object:TypeToken<BaseRsp<Any>>(){}.type),object: TypeToken<T>(){}.type)
                }
                else ->{
                    // Any other status, for example 500 or 401, becomes -5 with the `NotFound`
                    // code.
                    code = -5
                    val base = BaseRsp<Any?>(
                        BaseRspCode.NotFound.value,
                        ApiClient.codeToMsgMap[-5] ?: error(""),
                        false,
                        "",
                        "",
                        null,
                    )
                    Serializer.gson.fromJson<T>(Serializer.gson.toJson(base,object:TypeToken<BaseRsp<Any>>(){}.type),object: TypeToken<T>(){}.type)
                }
            }
        }.onFailure { ex ->
            ApiConfig.instance.requestErrorInterceptor.invoke(url,sq,content?:"",Exception(ex.message))
        }.getOrElse { ex ->
            val codeErr = when(ex){
                is TimeoutException,is SocketTimeoutException->{
                    // Only timeout exceptions map to the `Timeout` code. Before any fallback,
                    // `requestErrorInterceptor` has already seen the failure, wrapped as a new
                    // `Exception` that keeps only the message.
                    code = -7
                    val base = BaseRsp<Any?>(
                        BaseRspCode.Timeout.value,
                        ApiClient.codeToMsgMap[-7] ?: error(""),
                        false,
                        "",
                        "",
                        null,
                    )
                    Serializer.gson.fromJson<T>(Serializer.gson.toJson(base,object:TypeToken<BaseRsp<Any>>(){}.type),object: TypeToken<T>(){}.type)
                }
                else ->{
                    // Every other failure becomes -8, including I/O errors and the null-body
                    // exception.
                    code = -8
                    val base = BaseRsp<Any?>(
                        BaseRspCode.SystemError.value,
                        ApiClient.codeToMsgMap[-8] ?: error(""),
                        false,
                        "",
                        "",
                        null,
                    )
                    Serializer.gson.fromJson<T>(Serializer.gson.toJson(base,object:TypeToken<BaseRsp<Any>>(){}.type),object: TypeToken<T>(){}.type)
                }
            }
            codeErr
        }
        req
    }

    // Gson returns null for a body such as `null` or an empty string, so a 200 with no content
    // ends up here as -6.
    res?:run { val base = BaseRsp<Any?>(
        BaseRspCode.SystemError.value,
        ApiClient.codeToMsgMap[-6] ?: error(""),
        false,
        "",
        "",
        null,
    )
        Serializer.gson.fromJson<T>(Serializer.gson.toJson(base,object:TypeToken<BaseRsp<Any>>(){}.type),object: TypeToken<T>(){}.type)
    }
}
