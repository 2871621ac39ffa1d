/*
 * Turns an OkHttp response or failure for the user flow amount list request into a
 * BasePageRsp<UserFlowAmountListRsp> and posts it, with the callback, to the Android main looper.
 * onResponse stores the status and body in the shared responseCode and responseBody refs, decrypts
 * the body if needed, then parses it. Every non-success path builds an error BaseRsp, serializes
 * it, and reads it back as a BasePageRsp. The negative code left in responseCode shows which path
 * ran, and each path takes its message from ApiClient.codeToMsgMap. onFailure also reports the
 * exception to the configured request error interceptor before posting.
 */
package prinotix.client.apis

import prinotix.client.enums.BaseRspCode
import prinotix.client.infrastructure.ApiClient
import prinotix.client.infrastructure.ApiConfig
import prinotix.client.infrastructure.Serializer
import prinotix.client.infrastructure.Utils
import prinotix.client.models.BasePageRsp
import prinotix.client.models.BaseRsp
import prinotix.client.models.UserFlowAmountListRsp
import android.os.Handler
import android.os.Looper
import com.google.gson.reflect.TypeToken
import okhttp3.Call
import okhttp3.Callback
import okhttp3.Response
import java.io.File
import java.io.IOException
import java.net.SocketTimeoutException
import java.util.concurrent.TimeoutException
import kotlin.jvm.internal.Ref.IntRef
import kotlin.jvm.internal.Ref.ObjectRef

/**
 * 用法：用户流水金额列表请求回调
 */
class UserFlowAmountListCallback(private val client: ApiClient,
                                 private val responseCode: IntRef,
                                 private val responseBody: ObjectRef<String?>,
                                 private val url: String,
                                 private val callBack : (response: UserFlowAmountListCallBack?) -> Unit,
                                 private val pair: Pair<File?, String?>
) : Callback {
    override fun onResponse(call: Call?, response: Response?) {
        val result: BasePageRsp<UserFlowAmountListRsp>?
        if (response != null) {
            responseCode.element = response.code()
            // The body is read into a string once; a null body throws NullPointerException instead
            // of producing an error result.
            responseBody.element =  response.body()?.string() ?: throw NullPointerException()
            // If the chosen branch yields null, for instance Gson parsing an empty 200 body, the
            // trailing elvis builds a result with the -9 message while responseCode stays 200.
            result = when (responseCode.element) {
                200 ->  {
                    try {
                        if(ApiConfig.instance.isEncrypt){
                            // The body is decrypted only when ApiConfig enables encryption, and
                            // the plaintext replaces the raw body in the ref, so the body passed
                            // on is the one that was parsed.
                            responseBody.element = Utils.decryptDES(responseBody.element as String,"CHANGEME")
                        }
                        Serializer.gson.fromJson<BasePageRsp<UserFlowAmountListRsp>>(responseBody.element, object : TypeToken<BasePageRsp<UserFlowAmountListRsp>>(){}.type)
                    } catch (businessException: Exception) {
                        businessException.printStackTrace()
                        // Any decryption or JSON failure on a 200 becomes code -4; if codeToMsgMap
                        // has no -4 entry, error("") throws IllegalStateException, and the same
                        // holds for every other lookup below.
                        responseCode.element = -4
                        // The error is built as a BaseRsp, written to JSON and parsed back as a
                        // BasePageRsp, so the caller always gets the page type, with fields
                        // matched by JSON name.
                        Serializer.gson.fromJson<BasePageRsp<UserFlowAmountListRsp>>(
                            Serializer.gson.toJson(BaseRsp<BasePageRsp<UserFlowAmountListRsp>>(
                                BaseRspCode.ResolveResponseContentError.value, (ApiClient.codeToMsgMap[-4]
                                    ?: error("")), false,"","",null),
                                object : TypeToken<BaseRsp<*>>(){}.type
                            ),object : TypeToken<BasePageRsp<UserFlowAmountListRsp>>(){}.type)
                    }
                }
                404 -> {
                    // A 404 maps to -3 with NotFound as the response code.
                    responseCode.element = -3
                    Serializer.gson.fromJson<BasePageRsp<UserFlowAmountListRsp>>(
                        Serializer.gson.toJson(BaseRsp<BasePageRsp<UserFlowAmountListRsp>>(
                            BaseRspCode.NotFound.value, (ApiClient.codeToMsgMap[-3]
                                ?: error("")), false,"","",null),
                            object : TypeToken<BaseRsp<*>>(){}.type),
                        object : TypeToken<BasePageRsp<UserFlowAmountListRsp>>(){}.type)
                }
                502 -> {
                    // A 502 maps to -2 and takes the -2 message.
                    responseCode.element = -2
                    Serializer.gson.fromJson<BasePageRsp<UserFlowAmountListRsp>>(
                        Serializer.gson.toJson(BaseRsp<BasePageRsp<UserFlowAmountListRsp>>(
                            BaseRspCode.NotFound.value, (ApiClient.codeToMsgMap[-2]
                                ?: error("")), false,"","",null),
                            object : TypeToken<BaseRsp<*>>(){}.type),
                        object : TypeToken<BasePageRsp<UserFlowAmountListRsp>>(){}.type)
                }
                else -> {
                    responseCode.element = -5
                    // Any other status maps to -5 and clears responseBody, so a 500 reply, for
                    // example, passes on code -5 with an empty body.
                    responseBody.element = ""
                    Serializer.gson.fromJson<BasePageRsp<UserFlowAmountListRsp>>(
                        Serializer.gson.toJson(BaseRsp<BasePageRsp<UserFlowAmountListRsp>>(
                            BaseRspCode.ResolveResponseContentError.value, (ApiClient.codeToMsgMap[-5]
                                ?: error("")), false,"","",null),
                            object : TypeToken<BaseRsp<*>>(){}.type),
                        object : TypeToken<BasePageRsp<UserFlowAmountListRsp>>(){}.type)
                }
            } ?: Serializer.gson.fromJson<BasePageRsp<UserFlowAmountListRsp>>(
                Serializer.gson.toJson(BaseRsp<BasePageRsp<UserFlowAmountListRsp>>(
                    BaseRspCode.ResolveResponseContentError.value, (ApiClient.codeToMsgMap[-9]
                        ?: error("")), false,"","",null),
                    object : TypeToken<BaseRsp<*>>(){}.type),
                object : TypeToken<BasePageRsp<UserFlowAmountListRsp>>(){}.type)
            // Posted with the url, the final code, the body (empty if null) and the built result.
            Handler(Looper.getMainLooper()).post(UserFlowAmountListRunnable2(url, responseCode.element, responseBody.element?:"", result!!, callBack ))
        } else {
            // A null response maps to SystemError with the -6 message.
            result = Serializer.gson.fromJson<BasePageRsp<UserFlowAmountListRsp>>(
                Serializer.gson.toJson(BaseRsp<BasePageRsp<UserFlowAmountListRsp>>(
                    BaseRspCode.SystemError.value, (ApiClient.codeToMsgMap[-6]
                        ?: error("")), false,"","",null),
                    object : TypeToken<BaseRsp<*>>(){}.type),
                object : TypeToken<BasePageRsp<UserFlowAmountListRsp>>(){}.type
            )
            // This path posts UserFlowAmountListRunnable3 with a literal -6 and an empty body, and
            // leaves responseCode unchanged.
            Handler(Looper.getMainLooper()).post(UserFlowAmountListRunnable3(url, -6, "", result, callBack ))
        }
    }

    override fun onFailure(call: Call?, e: IOException?) {
        val result: BasePageRsp<UserFlowAmountListRsp>
        // Both java.util.concurrent.TimeoutException and SocketTimeoutException count as timeouts
        // (-7, Timeout); any other IOException becomes -8 with SystemError.
        when (e) {
            is TimeoutException,is SocketTimeoutException->{
                responseCode.element = -7
                result = Serializer.gson.fromJson<BasePageRsp<UserFlowAmountListRsp>>(
                    Serializer.gson.toJson(BaseRsp<BasePageRsp<UserFlowAmountListRsp>>(
                        BaseRspCode.Timeout.value, (ApiClient.codeToMsgMap[-7]
                            ?: error("")), false,"","",null),
                        object : TypeToken<BaseRsp<*>>(){}.type),
                    object : TypeToken<BasePageRsp<UserFlowAmountListRsp>>(){}.type)
            }
            else->{
                responseCode.element = -8
                result = Serializer.gson.fromJson<BasePageRsp<UserFlowAmountListRsp>>(
                    Serializer.gson.toJson(BaseRsp<BasePageRsp<UserFlowAmountListRsp>>(
                        BaseRspCode.SystemError.value, (ApiClient.codeToMsgMap[-8]
                            ?: error("")), false,"","",null),
                        object : TypeToken<BaseRsp<*>>(){}.type),
                    object : TypeToken<BasePageRsp<UserFlowAmountListRsp>>(){}.type)
            }
        }
        e?.printStackTrace()
        // The interceptor runs before the result is posted and gets pair's file and string, with a
        // null string passed as ""; e!! throws if the exception is null.
        ApiConfig.instance.requestErrorInterceptor.invoke(url,pair.first,pair.second?:"",e!!)
        // A failure always passes an empty body along with the code set above.
        Handler(Looper.getMainLooper()).post(UserFlowAmountListRunnable2(url, responseCode.element, "", result, callBack))
    }
}
