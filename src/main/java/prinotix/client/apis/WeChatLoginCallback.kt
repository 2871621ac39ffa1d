/*
 * Turns the outcome of an OkHttp call into a BaseRsp<UserBaseInfoRsp> and delivers it to a
 * callback on the Android main thread. Transport failures, HTTP statuses and parse errors each map
 * to a negative code. The message for each code comes from ApiClient.codeToMsgMap, which needs an
 * entry for every code used here or an IllegalStateException is thrown. Each made-up error
 * response is serialized with Gson and parsed back through a type token before it is delivered.
 */
package prinotix.client.apis

import prinotix.client.enums.BaseRspCode
import prinotix.client.infrastructure.ApiClient
import prinotix.client.infrastructure.ApiConfig
import prinotix.client.infrastructure.Serializer
import prinotix.client.infrastructure.Utils
import prinotix.client.models.BaseRsp
import prinotix.client.models.UserBaseInfoRsp
import android.os.Handler
import android.os.Looper
import kotlin.jvm.internal.Ref
import okhttp3.Call
import okhttp3.Callback
import okhttp3.Response
import java.io.IOException
import java.net.SocketTimeoutException
import java.util.concurrent.TimeoutException

/**
 * responseCode and responseBody are written in place, so any holder of the same Ref sees the final
 * code and body. pair supplies the two strings passed to the error interceptor.
 */
class WeChatLoginCallback (private val apiClient: ApiClient, private val responseCode:Ref.IntRef, private val responseBody: Ref.ObjectRef<String?>, private val url: String, private val callBack: ((data: BaseRsp<UserBaseInfoRsp>) -> Unit), private val pair: Pair<*, *>) :Callback {
override fun onFailure(call: Call?, e: IOException?) {
// Timeouts become code -7 (BaseRspCode.Timeout), and any other IOException becomes -8
// (SystemError).
val data :BaseRsp<UserBaseInfoRsp>? = if (e is TimeoutException || e is SocketTimeoutException) {responseCode.element = -7;Serializer.gson.fromJson<BaseRsp<UserBaseInfoRsp>?>(Serializer.gson.toJson(BaseRsp<UserBaseInfoRsp>(code = BaseRspCode.Timeout.value,msg = ApiClient.codeToMsgMap[-7] ?: throw IllegalStateException(""),false,"","",null),WeChatLoginPost2Token16().type),WeChatLoginPost2Token17().type)} else {responseCode.element = -8;Serializer.gson.fromJson<BaseRsp<UserBaseInfoRsp>?>(Serializer.gson.toJson(BaseRsp<UserBaseInfoRsp>(code = BaseRspCode.SystemError.value,msg = ApiClient.codeToMsgMap[-8] ?: throw IllegalStateException(""),false,"","",null),WeChatLoginPost2Token18().type),WeChatLoginPost2Token19().type)}
e?.printStackTrace()
// pair.first must be a String or the cast throws, and a null pair.second is passed as an empty
// string. A null exception throws here before anything is posted, so callBack is never reached.
ApiConfig.instance.requestErrorInterceptor(url, pair.first as String,pair.second as String? ?: "",e ?: throw NullPointerException())
// Posting to the main looper runs callBack on the UI thread with an empty body string.
Handler(Looper.getMainLooper()).post(WeChatLoginPost2Runnable20(url, responseCode.element, "",data,callBack))
}

override fun onResponse(call: Call?,response: Response?) {
// A null response body throws before any callback is posted. A 200 body is decrypted first when
// ApiConfig.instance.isEncrypt is set, then parsed. Any status other than 200, 502 or 404 becomes
// -5 and clears responseBody to "".
if (response != null) { responseCode.element = response.code();responseBody.element = response.body()?.string()?: throw NullPointerException();val data: BaseRsp<UserBaseInfoRsp>? = when(responseCode.element){200 -> {try {if(ApiConfig.instance.isEncrypt) responseBody.element = Utils.decryptDES(responseBody.element ?: "","DES_KEY_PLACEHOLDER")
// Any decryption or JSON exception switches the code to -4 (ResolveResponseContentError).
Serializer.gson.fromJson(responseBody.element ?: "",WeChatLoginPost2Token5().type)}catch (ex:Exception){ ex.printStackTrace();responseCode.element = -4;Serializer.gson.fromJson<BaseRsp<UserBaseInfoRsp>?>(Serializer.gson.toJson(BaseRsp<UserBaseInfoRsp>(code = BaseRspCode.ResolveResponseContentError.value,msg = ApiClient.codeToMsgMap[-4] ?: throw IllegalStateException(""),false,"","",null),WeChatLoginPost2Token6().type),WeChatLoginPost2Token7().type)}

}
// 502 maps to -2 and carries BaseRspCode.NotFound, the same code value as 404.
502 -> {responseCode.element = -2;Serializer.gson.fromJson<BaseRsp<UserBaseInfoRsp>?>(Serializer.gson.toJson(BaseRsp<UserBaseInfoRsp>(code = BaseRspCode.NotFound.value,msg = ApiClient.codeToMsgMap[-2] ?: throw IllegalStateException(""),false,"","",null),WeChatLoginPost2Token1().type),WeChatLoginPost2Token2().type)}

// 404 maps to -3. If parsing yields null, for example from an empty 200 body, a -9 response is
// posted instead, and responseCode stays at 200.
404 -> {responseCode.element = -3;Serializer.gson.fromJson<BaseRsp<UserBaseInfoRsp>?>(Serializer.gson.toJson(BaseRsp<UserBaseInfoRsp>(code = BaseRspCode.NotFound.value,msg = ApiClient.codeToMsgMap[-3] ?: throw IllegalStateException(""),false,"","",null),WeChatLoginPost2Token3().type),WeChatLoginPost2Token4().type)}

else -> {responseCode.element = -5;responseBody.element = "";Serializer.gson.fromJson<BaseRsp<UserBaseInfoRsp>?>(Serializer.gson.toJson(BaseRsp<UserBaseInfoRsp>(code = BaseRspCode.ResolveResponseContentError.value,msg = ApiClient.codeToMsgMap[-5] ?: throw IllegalStateException(""),false,"","",null),WeChatLoginPost2Token8().type),WeChatLoginPost2Token9().type)}

}
//解析结果为空时用 -9 的错误响应代替
Handler(Looper.getMainLooper()).post(WeChatLoginPost2Runnable12(url, responseCode.element, responseBody.element?:"",data?:Serializer.gson.fromJson<BaseRsp<UserBaseInfoRsp>?>(Serializer.gson.toJson(BaseRsp<UserBaseInfoRsp>(code = BaseRspCode.ResolveResponseContentError.value,msg = ApiClient.codeToMsgMap[-9] ?: throw IllegalStateException(""),false,"","",null),WeChatLoginPost2Token10().type),WeChatLoginPost2Token11().type) ?: throw NullPointerException(),callBack))
}  else{val data: BaseRsp<UserBaseInfoRsp>? = Serializer.gson.fromJson<BaseRsp<UserBaseInfoRsp>?>(Serializer.gson.toJson(BaseRsp<UserBaseInfoRsp>(code = BaseRspCode.SystemError.value,msg = ApiClient.codeToMsgMap[-6] ?: throw IllegalStateException(""),false,"","",null),WeChatLoginPost2Token13().type),WeChatLoginPost2Token14().type)
// A null response is reported as -6 (SystemError) with an empty body, and responseCode is left
// unchanged in this branch.
Handler(Looper.getMainLooper()).post(WeChatLoginPost2Runnable15(url, -6, "",data,callBack))}
}


}
