/*
 * Asks the server whether the user may withdraw cash and always hands back a typed BaseRsp rather
 * than throwing on request failures. It checks the network, signs or encrypts the request body,
 * and runs the call synchronously. It then maps HTTP statuses and exceptions to local negative
 * codes, whose messages come from ApiClient.codeToMsgMap. Each error reply is built untyped,
 * written to JSON and read back with Gson as BaseRsp<CheckUserCanWithdrawalRsp>.
 */
package prinotix.client.apis

import prinotix.client.enums.BaseRspCode
import prinotix.client.infrastructure.ApiClient
import prinotix.client.infrastructure.ApiConfig
import prinotix.client.infrastructure.Serializer
import prinotix.client.infrastructure.Utils
import prinotix.client.infrastructure.cache.DiskCacheInterceptor
import prinotix.client.models.BaseRsp
import prinotix.client.models.CheckUserCanWithdrawalRsp

import com.google.gson.reflect.TypeToken

import java.net.SocketTimeoutException
import java.util.concurrent.TimeoutException

/**
 * 判断是否可以领取现金
 *
 * @param path  请求路径
 * @param baseRequest  (optional)
 * @return [BaseRsp]<[CheckUserCanWithdrawalRsp]>
 */
suspend fun ApiClient.checkUserCanWithdrawalPost(path: String, baseRequest: Any? = null): BaseRsp<CheckUserCanWithdrawalRsp> {
    val localVariableConfig = ApiConfig.instance

    val localVariableUrl = localVariableConfig.apiHost + path

    // Offline calls still go ahead when the disk cache interceptor is enabled, so a cached
    // response can answer them. This return runs outside runCatching, so a missing message for -1
    // throws to the caller.
    if(!localVariableConfig.checkNetWork() && !DiskCacheInterceptor.enable){
        return Serializer.gson.fromJson(Serializer.gson.toJson(BaseRspCode.NetWorkUnavailable.toError(checkNotNull(ApiClient.codeToMsgMap[-1]) { "" }), object : TypeToken<BaseRsp<*>>(){}.type), CheckUserCanWithdrawalPostType2().type)
    }

    var localVariableBody: Any? = null

    // The first value of the pair is the body that getCall sends, while the second, when non-null,
    // goes only to the interceptors.
    val signOrEncrypt = getSignOrEncrypt(Serializer.gson.toJson(baseRequest, CheckUserCanWithdrawalPostType3().type))
    localVariableConfig.requestBodyInterceptor.invoke(localVariableUrl, signOrEncrypt.first, signOrEncrypt.second ?: "")

    var code = 0

    // Any exception in this chain turns the result into a failure that is handled below. That
    // includes the NullPointerException for a missing body and a failed checkNotNull on a message
    // lookup.
    val localVariableResult : Result<BaseRsp<CheckUserCanWithdrawalRsp>> = kotlin.runCatching {
        getCall(localVariableUrl, signOrEncrypt.first).execute()
    }.mapCatching { response ->
        code = response.code()
        // 更新body
        localVariableBody = response.body()?.string() ?: throw NullPointerException()
        when(response.code()){
            200 -> {
                try {
                    if(localVariableConfig.isEncrypt){
                        // Decryption runs before parsing, so with isEncrypt on, a body that fails
                        // to decrypt ends up as code -4.
                        localVariableBody = Utils.decryptDES(localVariableBody as String, "CHANGEME")
                    }

                    // Gson yields null for an empty body, and the null check further down then
                    // supplies the -6 reply.
                    Serializer.gson.fromJson(localVariableBody as String, CheckUserCanWithdrawalPostType8().type)
                }catch (e: Exception){
                    e.printStackTrace()
                    code = -4
                    Serializer.gson.fromJson(Serializer.gson.toJson(BaseRspCode.ResolveResponseContentError.toError(checkNotNull(ApiClient.codeToMsgMap[code]) { "" }),CheckUserCanWithdrawalPostType9().type), object : TypeToken<BaseRsp<CheckUserCanWithdrawalRsp>>(){}.type)
                }
            }
            404 -> {
                // Each non-200 status gets its own local code: 404 becomes -3, 502 becomes -2 and
                // any other status becomes -5.
                code = -3
                Serializer.gson.fromJson(Serializer.gson.toJson(BaseRspCode.NotFound.toError(checkNotNull(ApiClient.codeToMsgMap[code]) { "" }),CheckUserCanWithdrawalPostType6().type), CheckUserCanWithdrawalPostType7().type)
            }
            502 -> {
                code = -2
                Serializer.gson.fromJson(Serializer.gson.toJson(BaseRspCode.NotFound.toError(checkNotNull(ApiClient.codeToMsgMap[code]) { "" }),CheckUserCanWithdrawalPostType4().type), CheckUserCanWithdrawalPostType5().type)
            }
            else -> {
                code = -5
                Serializer.gson.fromJson(Serializer.gson.toJson(BaseRspCode.NotFound.toError(checkNotNull(ApiClient.codeToMsgMap[code]) { "" }),object : TypeToken<BaseRsp<*>>(){}.type), object : TypeToken<BaseRsp<CheckUserCanWithdrawalRsp>>(){}.type)
            }
        }
    }
    var model: BaseRsp<CheckUserCanWithdrawalRsp>? = null

    if(localVariableResult.isSuccess){
        model = localVariableResult.getOrNull()
    }


    if(localVariableResult.exceptionOrNull()!=null){
        // The error interceptor receives a new Exception that carries only the original message,
        // not its type or stack trace.
        localVariableConfig.requestErrorInterceptor.invoke(localVariableUrl, signOrEncrypt.first, signOrEncrypt.second ?: "", Exception(localVariableResult.exceptionOrNull()?.message))
        // Timeouts map to -7, and every other failure maps to -8.
        model = when(localVariableResult.exceptionOrNull()){
            is TimeoutException,
            is SocketTimeoutException -> {
                code =  -7
                Serializer.gson.fromJson(Serializer.gson.toJson(BaseRspCode.Timeout.toError(checkNotNull(ApiClient.codeToMsgMap[code]) { "" }),object : TypeToken<BaseRsp<*>>(){}.type), object : TypeToken<BaseRsp<CheckUserCanWithdrawalRsp>>(){}.type)
            }
            else -> {
                code = -8
                Serializer.gson.fromJson(Serializer.gson.toJson(BaseRspCode.SystemError.toError(checkNotNull(ApiClient.codeToMsgMap[code]) { "" }),object : TypeToken<BaseRsp<*>>(){}.type), CheckUserCanWithdrawalPostType16().type)
            }
        }
    }

    // Reached when the call succeeded but parsing produced null.
    if(model == null){
        model = Serializer.gson.fromJson(Serializer.gson.toJson(BaseRspCode.SystemError.toError(checkNotNull(ApiClient.codeToMsgMap[-6]) { "" }),CheckUserCanWithdrawalPostType17().type), CheckUserCanWithdrawalPostType18().type)
    }

    return model!!

}
