/*
 * Turns the OkHttp reply or failure for one request into a BaseRsp<List<NoviceUserTaskDTO>> and
 * posts it to the main thread's queue. onResponse reads the status and body, decrypts the body
 * when ApiConfig says to, and parses it on a 200. Other statuses, a missing response or a failed
 * parse become an error BaseRsp, with its message from ApiClient.codeToMsgMap under a negative
 * local code. onFailure does the same for transport errors and reports them to
 * requestErrorInterceptor before posting. The final code and body also stay in the shared Ref
 * holders.
 */
package prinotix.client.apis

import prinotix.client.enums.BaseRspCode
import prinotix.client.infrastructure.ApiClient
import prinotix.client.infrastructure.ApiConfig
import prinotix.client.infrastructure.Serializer
import prinotix.client.infrastructure.Utils
import prinotix.client.models.BaseRsp
import prinotix.client.models.NoviceUserTaskDTO

import android.os.Handler
import android.os.Looper

import com.google.gson.reflect.TypeToken

import java.io.IOException
import java.net.SocketTimeoutException
import java.util.concurrent.TimeoutException

import kotlin.jvm.internal.Ref

import okhttp3.Callback

/**
 * Code holding the same Ref objects sees the status and body written here. onFailure casts
 * pair.first to String, and pair.second to String unless it is null, so the pair must hold those
 * types.
 */
class NewbieTaskPost2Callback(
    private val apiClient: ApiClient,
    private val responseCode: Ref.IntRef,
    private val responseBody: Ref.ObjectRef<String>,
    private val url: String,
    private val callBack: (BaseRsp<List<NoviceUserTaskDTO>>) -> Unit,
    private val pair: Pair<Any?, Any?>
) :
    Callback {
    /**
     * Each error result is built by serializing a BaseRsp<Any?> and parsing that JSON back as the
     * list type, so every branch yields the type the callback takes.
     */
    override fun onResponse(call: okhttp3.Call?, response: okhttp3.Response?) {
        //成功，并继续解析json
        response?.run {
            responseCode.element = this.code()
            // string() reads the whole body, and OkHttp lets a body be consumed only once, so
            // later steps use responseBody.element rather than the response.
            responseBody.element = this.body()?.string()!!

            // Local codes: a failed parse gives -4, 502 gives -2, 404 gives -3, any other non-200
            // gives -5, and a null parse result gives -9; a good 200 keeps 200. A 502 reply, for
            // example, leaves -2 in responseCode and codeToMsgMap[-2] as the message.
            val resolveContentResult: BaseRsp<List<NoviceUserTaskDTO>>? = when (responseCode.element) {
                200 -> {
                    //服务器响应正常
                    try {
                        //如果用了加密，就先解密
                        if (ApiConfig.instance.isEncrypt) {
                            // Decryption replaces the stored body, so the runnable and the Ref
                            // holder get the decrypted text; if it throws, the catch reports -4
                            // and the raw text stays.
                            responseBody.element = Utils.decryptDES(responseBody.element, "DES_KEY_PLACEHOLDER")
                        }
                        //解析下发的数据内容
                        Serializer.gson.fromJson(responseBody.element, object : TypeToken<BaseRsp<List<NoviceUserTaskDTO>>>() {}.type)
                    } catch (ex: Exception) {
                        // Any exception from decryption or parsing lands here, and the status is
                        // overwritten with -4 even though the server sent 200.
                        ex.printStackTrace()
                        responseCode.element = -4
                        // The throw fires only when codeToMsgMap has no entry for -4, so the map
                        // must hold every local code used here.
                        Serializer.gson.fromJson(
                            Serializer.gson.toJson(
                                BaseRsp<Any?>(
                                    BaseRspCode.ResolveResponseContentError.value,
                                    ApiClient.codeToMsgMap[-4] ?: throw IllegalStateException(""),
                                    false,
                                    "",
                                    "",
                                    null
                                ), object : TypeToken<BaseRsp<Any?>>() {}.type
                            ), object : TypeToken<BaseRsp<List<NoviceUserTaskDTO>?>>() {}.type
                        )
                    }
                }
                // A gateway error replaces 502 with local code -2 before the result is posted.
                502 -> {
                    //网关故障
                    responseCode.element = -2
                    Serializer.gson.fromJson(
                        Serializer.gson.toJson(
                            BaseRsp<Any?>(BaseRspCode.NotFound.value, ApiClient.codeToMsgMap[-2] ?: throw IllegalStateException(""), false, "", "", null),
                            object : TypeToken<BaseRsp<Any?>>() {}.type
                        ), object : TypeToken<BaseRsp<List<NoviceUserTaskDTO>?>>() {}.type
                    )
                }
                // A 404 becomes local code -3 through the same round trip.
                404 -> {
                    //找不到api
                    responseCode.element = -3
                    Serializer.gson.fromJson(
                        Serializer.gson.toJson(
                            BaseRsp<Any?>(BaseRspCode.NotFound.value, ApiClient.codeToMsgMap[-3] ?: throw IllegalStateException(""), false, "", "", null),
                            object : TypeToken<BaseRsp<Any?>>() {}.type
                        ), object : TypeToken<BaseRsp<List<NoviceUserTaskDTO>?>>() {}.type
                    )
                }
                else -> {
                    //其它错误
                    responseCode.element = -5
                    // Only this branch clears the body, so for a status such as 500 the runnable
                    // gets an empty string.
                    responseBody.element = ""
                    Serializer.gson.fromJson(
                        Serializer.gson.toJson(
                            BaseRsp<Any?>(
                                BaseRspCode.ResolveResponseContentError.value,
                                ApiClient.codeToMsgMap[-5] ?: throw IllegalStateException(""),
                                false,
                                "",
                                "",
                                null
                            ), object : TypeToken<BaseRsp<Any?>?>() {}.type
                        ), object : TypeToken<BaseRsp<List<NoviceUserTaskDTO>?>>() {}.type
                    )
                }
            }

            //解析完成了
            Handler(Looper.getMainLooper()).post(
                Runnable12(
                    url,
                    responseCode.element,
                    responseBody.element,
                    //如果上面的result还是null，只能是因为走了初始的if语句，且服务器下发的正是个null
                    resolveContentResult ?: Serializer.gson.fromJson(
                        Serializer.gson.toJson(
                            BaseRsp<Any?>(
                                BaseRspCode.ResolveResponseContentError.value,
                                ApiClient.codeToMsgMap[-9] ?: throw IllegalStateException(""),
                                false,
                                "",
                                "",
                                null
                            ), object : TypeToken<BaseRsp<Any?>>() {}.type
                        ), object : TypeToken<BaseRsp<List<NoviceUserTaskDTO>>>() {}.type
                    ),
                    callBack
                )
            )
        } ?: run {
            //系统错误
            Handler(Looper.getMainLooper()).post(
                Runnable15(
                    url, -6, "", Serializer.gson.fromJson(
                        Serializer.gson.toJson(
                            BaseRsp<Any?>(BaseRspCode.SystemError.value, ApiClient.codeToMsgMap[-6] ?: throw IllegalStateException(""), false, "", "", null),
                            object : TypeToken<BaseRsp<Any?>>() {}.type
                        ), object : TypeToken<BaseRsp<List<NoviceUserTaskDTO>?>>() {}.type
                    ), callBack
                )
            )
        }
    }

    /**
     * The result is built first, then the error is reported to the interceptor, then the result is
     * posted with an empty body.
     */
    override fun onFailure(call: okhttp3.Call?, e: IOException?) {

        // Timeouts map to -7 with BaseRspCode.Timeout, and any other IOException maps to -8 with
        // SystemError.
        val result: BaseRsp<List<NoviceUserTaskDTO>> = when (e) {
            is TimeoutException, is SocketTimeoutException -> {
                //超时响应
                responseCode.element = -7
                Serializer.gson.fromJson(
                    Serializer.gson.toJson(
                        BaseRsp<Any?>(BaseRspCode.Timeout.value, ApiClient.codeToMsgMap[-7] ?: throw IllegalStateException(""), false, "", "", null),
                        object : TypeToken<BaseRsp<Any?>>() {}.type
                    ), object : TypeToken<BaseRsp<List<NoviceUserTaskDTO>>>() {}.type
                )
            }
            else -> {
                //其它错误
                responseCode.element = -8
                Serializer.gson.fromJson(
                    Serializer.gson.toJson(
                        BaseRsp<Any?>(BaseRspCode.SystemError.value, ApiClient.codeToMsgMap[-8] ?: throw IllegalStateException(""), false, "", "", null),
                        object : TypeToken<BaseRsp<Any?>>() {}.type
                    ), object : TypeToken<BaseRsp<List<NoviceUserTaskDTO>>>() {}.type
                )
            }
        }

        //遇到错误
        e?.printStackTrace()
        // e!! needs a non-null exception here, and a null pair.second is passed as an empty
        // string.
        ApiConfig.instance.requestErrorInterceptor(url, pair.first as String, if (pair.second == null) "" else pair.second!! as String, e!!)

        //返回
        Handler(Looper.getMainLooper()).post(Runnable20(url, responseCode.element, "", result, callBack))
    }

}
