/*
 * Turns the outcome of one OkHttp call into a BaseRsp<CompleteTheTaskRsp> and hands it to the
 * Android main thread. A response with status 200 is optionally DES-decrypted and then parsed by
 * Gson. Other statuses, parse errors, a null response and transport failures each get a built
 * error BaseRsp tagged with a negative local code, whose message comes from
 * ApiClient.codeToMsgMap. The shared responseCode and responseBody holders are overwritten along
 * the way. The result goes to a runnable posted on the main looper, and the runnables shown here
 * pass it through ApiConfig's responseBodyInterceptor before calling callBack.
 */
package prinotix.client.apis

import prinotix.client.enums.BaseRspCode
import prinotix.client.infrastructure.ApiClient
import prinotix.client.infrastructure.ApiConfig
import prinotix.client.infrastructure.Serializer
import prinotix.client.infrastructure.Utils
import prinotix.client.models.BaseRsp
import prinotix.client.models.CompleteTheTaskRsp

import android.os.Handler
import android.os.Looper

import com.google.gson.reflect.TypeToken

import java.io.IOException
import java.net.HttpURLConnection
import java.net.SocketTimeoutException
import java.util.concurrent.TimeoutException

import kotlin.jvm.internal.Ref

import okhttp3.Call
import okhttp3.Callback
import okhttp3.Response

/**
 * responseCode and responseBody are Ref holders that the caller also holds, and this callback
 * writes into them. pair carries request details that onFailure passes to the error interceptor,
 * and pair.first is cast to String there.
 */
class CompleteTheTaskPost2Callback(
    private val client: ApiClient,
    private val responseCode: Ref.IntRef,
    private val responseBody: Ref.ObjectRef<String?>,
    private val url:String,
    private val callBack: (Any?) -> Unit,
    private val pair: Pair<Any?, String?>
) : Callback
{
    // Runs on OkHttp's worker thread. Every branch below assigns baseRsp, so the when acts as the
    // single place where a result is chosen.
    override fun onResponse(call: Call?, response: Response?)
    {
        if (response != null)
        {
            // The status is stored before the when so that the branches switch on it and may
            // replace it with a negative local code.
            responseCode.element = response.code()
            responseBody.element = response.body()?.string()!!
            var baseRsp: BaseRsp<CompleteTheTaskRsp>?
            when(responseCode.element)
            {
                HttpURLConnection.HTTP_OK ->
                {
                    try
                    {
                        // Decryption must come before parsing, because the encrypted body is not
                        // JSON. The holder then keeps the decrypted text.
                        if (ApiConfig.instance.isEncrypt)
                        {
                            responseBody.element =
                                Utils.decryptDES(responseBody.element!!, "DES_KEY_PLACEHOLDER")
                        }
                        // The anonymous TypeToken subclass keeps the generic argument at runtime,
                        // so Gson builds the CompleteTheTaskRsp payload instead of a map.
                        baseRsp = Serializer.gson.fromJson(responseBody.element, object :
                            TypeToken<BaseRsp<CompleteTheTaskRsp>>() {}.type)
                    }
                    catch (e: Exception){
                        // Any exception thrown while decrypting or parsing becomes local code -4
                        // with ResolveResponseContentError, and the body text stays in the holder.
                        e.printStackTrace();
                        responseCode.element = -4
                        // Serializing the built BaseRsp as BaseRsp<*> and reading it back as
                        // BaseRsp<CompleteTheTaskRsp> gives a value of the target generic type
                        // with a null payload. error("") throws IllegalStateException if the code
                        // has no message in the map.
                        baseRsp = Serializer.gson.fromJson(
                            Serializer.gson.toJson(
                                BaseRsp(
                                    BaseRspCode.ResolveResponseContentError.value,
                                    ApiClient.codeToMsgMap[responseCode.element]?:error(""),
                                    false,
                                    "",
                                    "",
                                    null
                                ), object : TypeToken<BaseRsp<*>>() {}.type
                            ), object : TypeToken<BaseRsp<CompleteTheTaskRsp>>() {}.type
                        )
                    }
                }
                HttpURLConnection.HTTP_NOT_FOUND ->
                {
                    // A 404 maps to local code -3, and the message is looked up under -3.
                    responseCode.element = -3
                    baseRsp = Serializer.gson.fromJson(
                        Serializer.gson.toJson(
                            BaseRsp(
                                BaseRspCode.NotFound.value,
                                ApiClient.codeToMsgMap[responseCode.element]?:error(""),
                                false,
                                "",
                                "",
                                null
                            ), object : TypeToken<BaseRsp<*>>() {}.type
                        ), object : TypeToken<BaseRsp<CompleteTheTaskRsp>>() {}.type
                    )
                }
                HttpURLConnection.HTTP_BAD_GATEWAY ->
                {
                    // A 502 maps to local code -2 and reuses the NotFound response code, with the
                    // message looked up under -2.
                    responseCode.element = -2
                    baseRsp = Serializer.gson.fromJson(
                        Serializer.gson.toJson(
                            BaseRsp(
                                BaseRspCode.NotFound.value,
                                ApiClient.codeToMsgMap[responseCode.element]?:error(""),
                                false,
                                "",
                                "",
                                null
                            ), object : TypeToken<BaseRsp<*>>() {}.type
                        ), object : TypeToken<BaseRsp<CompleteTheTaskRsp>>() {}.type
                    )
                }
                else ->
                {
                    // Any other status is reported as an unreadable response with an empty body
                    responseCode.element = -5
                    responseBody.element=""
                    baseRsp = Serializer.gson.fromJson(
                        Serializer.gson.toJson(
                            BaseRsp(
                                BaseRspCode.ResolveResponseContentError.value,
                                ApiClient.codeToMsgMap[responseCode.element]?:error(""),
                                false,
                                "",
                                "",
                                null
                            ), object : TypeToken<BaseRsp<*>>() {}.type
                        ), object : TypeToken<BaseRsp<CompleteTheTaskRsp>>() {}.type
                    )
                }
            }
            // Gson returns null for an empty or blank JSON input, so a 200 response with an empty
            // body ends up here. The message comes from key -9, while responseCode stays at 200.
            if(baseRsp == null) {
                baseRsp = Serializer.gson.fromJson(
                    Serializer.gson.toJson(
                        BaseRsp(
                        BaseRspCode.ResolveResponseContentError.value,
                            ApiClient.codeToMsgMap[-9]?:error(""),
                            false,
                            "",
                            "",
                            null
                        ), object : TypeToken<BaseRsp<*>>() {}.type), object : TypeToken<BaseRsp<CompleteTheTaskRsp>>() {}.type)
            }
            // Posting to the main looper moves the interceptor and callBack off the network
            // thread. baseRsp is non-null at this point because of the fallback just above.
            Handler(Looper.getMainLooper()).post(
                CompleteTheTaskPost2Runnable12(
                    url,
                    responseCode.element,
                    responseBody.element,
                    baseRsp!!,
                    callBack
                )
            )
        }
        else
        {
            // A null response is reported with local code -6, SystemError and an empty body. The
            // shared responseCode holder is not updated in this branch.
            Handler(Looper.getMainLooper()).post(
                CompleteTheTaskPost2Runnable15(
                    url,
                    -6,
                    "",
                    Serializer.gson.fromJson<BaseRsp<CompleteTheTaskRsp>>(
                        Serializer.gson.toJson(
                            BaseRsp(
                                BaseRspCode.SystemError.value,
                                ApiClient.codeToMsgMap[-6]?:error(""),
                                false,
                                "",
                                "",
                                null
                            ), object : TypeToken<BaseRsp<*>>() {}.type),
                        object :
                            TypeToken<BaseRsp<CompleteTheTaskRsp>>() {}.type
                    ),
                    callBack
                )
            )
        }
    }

    override fun onFailure(call: Call?, e: IOException?)
    {
        var baseRsp: BaseRsp<CompleteTheTaskRsp>? =null
        // Both TimeoutException and SocketTimeoutException map to code -7 with
        // BaseRspCode.Timeout. Every other IOException maps to -8 with SystemError.
        when(e)
        {
            is TimeoutException, is SocketTimeoutException ->
            {
                responseCode.element= -7
                baseRsp= Serializer.gson.fromJson(
                    Serializer.gson.toJson(
                        BaseRsp(
                            BaseRspCode.Timeout.value,
                            ApiClient.codeToMsgMap[responseCode.element]?:error(""),
                            false,
                            "",
                            "",
                            null
                        ), object : TypeToken<BaseRsp<*>>() {}.type
                    ), object : TypeToken<BaseRsp<CompleteTheTaskRsp>>() {}.type
                )
            }
            else ->{
                responseCode.element= -8
                baseRsp= Serializer.gson.fromJson(
                    Serializer.gson.toJson(
                        BaseRsp(
                            BaseRspCode.SystemError.value,
                            ApiClient.codeToMsgMap[responseCode.element]?:error(""),
                            false,
                            "",
                            "",
                            null
                        ), object : TypeToken<BaseRsp<*>>() {}.type
                    ), object : TypeToken<BaseRsp<CompleteTheTaskRsp>>() {}.type
                )
            }
        }
        e?.printStackTrace()
        // The error interceptor runs on the worker thread before the result is posted, and a null
        // pair.second is sent as an empty string.
        ApiConfig.instance.requestErrorInterceptor(url,pair.first as String,pair.second?:"",e!!)
        // On failure no body exists, so an empty string is forwarded along with the local code
        // that was just set.
        Handler(Looper.getMainLooper()).post(
            CompleteTheTaskPost2Runnable20(
                url,
                responseCode.element,
                "",
                baseRsp,
                callBack
            )
        )
    }
}
