/*
 * Handles the OkHttp callback for the job center list request and turns every outcome into a
 * BaseRsp<GetJobCenterList> that is delivered to callBack on the main thread. onResponse maps the
 * HTTP status to an internal code: 200 parses the body, decrypting it first when encryption is on,
 * while other statuses build error responses. onFailure separates timeouts from other IO errors
 * and reports the failure to the configured error interceptor. The caller's Ref holders
 * responseCode and responseBody are written as a side channel, so the caller can read the final
 * code and body. Error messages come from ApiClient.codeToMsgMap, keyed by the same negative
 * codes.
 */
package prinotix.client.apis

import prinotix.client.enums.BaseRspCode
import prinotix.client.infrastructure.ApiClient
import prinotix.client.infrastructure.ApiConfig
import prinotix.client.infrastructure.Serializer
import prinotix.client.infrastructure.Utils
import prinotix.client.models.BaseRsp
import prinotix.client.models.GetJobCenterList

import android.os.Handler
import android.os.Looper

import com.google.gson.reflect.TypeToken

import java.io.IOException
import java.net.SocketTimeoutException
import java.util.concurrent.TimeoutException

import kotlin.jvm.internal.Ref

import okhttp3.Call
import okhttp3.Callback
import okhttp3.Response

/**
*
* 获取职位中心列表的请求回调
*
*/
class ActivitiesApiGetJobCenterListPost2(private val client: ApiClient,
private val responseCode:Ref.IntRef,
private val responseBody: Ref.ObjectRef<String>, private val url: String,
private val callBack: (BaseRsp<GetJobCenterList>) -> Unit,
private val pair: Pair<Any?, String?>):Callback {

override fun onResponse(call: Call?, response: Response?) {
//实际返回码
if (response != null) {
// Recorded before the switch so that the branches can overwrite it with an internal negative code.
responseCode.element = response.code()
// The body stream can be read only once, so its text is kept here for decryption, parsing and
// later delivery.
responseBody.element = response.body()?.string()!!


var rsp:BaseRsp<GetJobCenterList>? = when(responseCode.element ){
    200 ->{
        try {
            // When encryption is on, the raw body is replaced by its decrypted text before
            // parsing. A decryption error falls into the same catch as a parse error.
            if(ApiConfig.instance.isEncrypt){
            responseBody.element = Utils.decryptDES(responseBody.element,"DES_KEY_PLACEHOLDER")}
            //解析返回数据
            Serializer.gson.fromJson(responseBody.element,
    object : TypeToken<BaseRsp<GetJobCenterList>>(){}.type)        } catch (e: Exception) {
            e.printStackTrace()
             // Any parse or decrypt failure gives code -4 and a built error response, while
             // responseBody keeps the text it held when the failure occurred.
             responseCode.element = -4
    // Error responses are built by serializing a BaseRsp and parsing it back under the
    // GetJobCenterList type, so they have the same generic shape as a real response.
    Serializer.gson.fromJson(
Serializer.gson.toJson(
BaseRsp<GetJobCenterList>(
            BaseRspCode.ResolveResponseContentError.value,
            ApiClient.codeToMsgMap[-4] ?: throw IllegalStateException("")
,false,"","",null
            )
            ,object : TypeToken<BaseRsp<*>>() {}.type
        ),
        ActivitiesApiGetJobCenterListPost2Type7().type
        )        }
    }
    404 ->{
        responseCode.element = -3
    Serializer.gson.fromJson(
Serializer.gson.toJson(
BaseRsp<GetJobCenterList>(
            BaseRspCode.NotFound.value,
            ApiClient.codeToMsgMap[-3] ?: throw IllegalStateException("")
,false,"","",null
            )
            ,object : TypeToken<BaseRsp<*>>() {}.type
        ),
        object : TypeToken<BaseRsp<GetJobCenterList>>() {}.type
        )    }
    // A 502 reply reuses the NotFound code value, with internal code -2 and its own message.
    502 ->{
        responseCode.element = -2
    Serializer.gson.fromJson(
Serializer.gson.toJson(
BaseRsp<GetJobCenterList>(
            BaseRspCode.NotFound.value,
            ApiClient.codeToMsgMap[-2] ?: throw IllegalStateException("")
,false,"","",null
            )
            ,object : TypeToken<BaseRsp<*>>() {}.type
        ),
        object : TypeToken<BaseRsp<GetJobCenterList>>() {}.type
        )    }
    else ->{
        responseCode.element = -5
        // Unexpected statuses clear the body, so a 500 reply, for example, reaches the callback as
        // code -5 with "".
        responseBody.element = ""
    Serializer.gson.fromJson(
Serializer.gson.toJson(
BaseRsp<GetJobCenterList>(
            BaseRspCode.ResolveResponseContentError.value,
            ApiClient.codeToMsgMap[-5] ?: throw IllegalStateException("")
,false,"","",null
            )
            ,ActivitiesApiGetJobCenterListPost2Type8().type
        ),
        ActivitiesApiGetJobCenterListPost2Type9().type
        )    }
}

//解析返回值
if (rsp == null) {
// Gson returns null for empty input, so a 200 reply with an empty body becomes a -9 error while
// responseCode stays 200.
rsp = Serializer.gson.fromJson(
Serializer.gson.toJson(
BaseRsp<GetJobCenterList>(
            BaseRspCode.ResolveResponseContentError.value,
            ApiClient.codeToMsgMap[-9] ?: throw IllegalStateException("")
,false,"","",null
            )
            ,object : TypeToken<BaseRsp<*>>() {}.type
        ),
        object : TypeToken<BaseRsp<GetJobCenterList>>() {}.type
        )
}

//返回处理
val handler = Handler(Looper.getMainLooper())
// Posting to the main looper makes callBack run on the UI thread rather than on the OkHttp thread.
handler.post (ActivitiesApiGetJobCenterListPost2Task12(url ,
    responseCode.element,
    responseBody.element,
    rsp!!,
    callBack))
} else {
// A null response is reported as -6 with an empty body, and responseCode is not updated on this
// path.
val rsp:BaseRsp<GetJobCenterList>? = Serializer.gson.fromJson(
Serializer.gson.toJson(
BaseRsp<GetJobCenterList>(
            BaseRspCode.SystemError.value,
            ApiClient.codeToMsgMap[-6] ?: throw IllegalStateException("")
,false,"","",null
            )
            ,object : TypeToken<BaseRsp<*>>() {}.type
        ),
        object : TypeToken<BaseRsp<GetJobCenterList>>() {}.type
        )

//返回处理
val handler = Handler(Looper.getMainLooper())
handler.post (ActivitiesApiGetJobCenterListPost2Task15(url ,
    -6,
    "",
    rsp,
    callBack))
}

}

override fun onFailure(call: Call?, e: IOException?) {
    //响应失败的操作
    
var rsp:BaseRsp<GetJobCenterList>? = null

// Timeouts map to -7 with BaseRspCode.Timeout. Any other failure, including a null exception, maps
// to -8.
if(e is TimeoutException || e is SocketTimeoutException){
        //连接超时
        responseCode.element = -7
var type = object : TypeToken<BaseRsp<GetJobCenterList>>(){}.type
        rsp = Serializer.gson.fromJson(
            Serializer.gson.toJson(
                BaseRsp<GetJobCenterList>(
            BaseRspCode.Timeout.value,
            ApiClient.codeToMsgMap[-7] ?: throw IllegalStateException("")
,false,"","",null
            )
                , object : TypeToken<BaseRsp<*>>(){}.type )
            , type )
        
}
else{

        responseCode.element = -8
var type = object : TypeToken<BaseRsp<GetJobCenterList>>(){}.type
        rsp = Serializer.gson.fromJson(
            Serializer.gson.toJson(
                BaseRsp<GetJobCenterList>(
            BaseRspCode.SystemError.value,
            ApiClient.codeToMsgMap[-8] ?: throw IllegalStateException("")
,false,"","",null
            )
                , object : TypeToken<BaseRsp<*>>(){}.type )
            , type )
}

e?.let{
it.printStackTrace()
}
//执行埋点
var interceptor = ApiConfig.instance.requestErrorInterceptor
// The interceptor receives the url, pair.first as a String and pair.second or "" before the
// callback is scheduled.
interceptor(
url ,
pair.first as String,
pair.second?:"",
e!!
)

//返回处理
val handler = Handler(Looper.getMainLooper())
// The failure path always delivers an empty body together with whichever code was set above.
handler.post( ActivitiesApiGetJobCenterListPost2Task20(
                url,
                responseCode.element,
                "",
                rsp,
                callBack))
}
}
