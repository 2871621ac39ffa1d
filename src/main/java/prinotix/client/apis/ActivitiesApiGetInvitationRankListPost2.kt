package prinotix.client.apis

import prinotix.client.enums.BaseRspCode
import prinotix.client.infrastructure.ApiClient
import prinotix.client.infrastructure.ApiConfig
import prinotix.client.infrastructure.Serializer
import prinotix.client.infrastructure.Utils
import prinotix.client.models.BaseRsp
import prinotix.client.models.GetInvitationRankListRsp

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
 * 邀请排行榜
 */
class ActivitiesApiGetInvitationRankListPost2(private val client: ApiClient, private val responseCode: Ref.IntRef, private val responseBody: Ref.ObjectRef<String>, private val url: String, private val callBack: (Any?) -> Unit, private val pair: Pair<*, *>): Callback {
    /**
     * responseCode first gets the raw HTTP status and keeps it only on a 200 that parses.
     * Otherwise it is overwritten, e.g. 404 becomes -3, 502 becomes -2, 500 becomes -5, and a
     * parse failure becomes -4.
     */
    override fun onResponse(call: Call?, response: Response?) {
        // 未发生异常
        if (response != null) {
            responseCode.element = response.code()
            // The body is read once into responseBody, and all later steps use that copy, since an
            // OkHttp body stream can only be consumed once. A response with no body makes the !!
            // throw here.
            responseBody.element = response.body()?.string()!!

            // HTTP status codes are mapped to the client's negative error codes
            var o: Any? = when (responseCode.element) {
                200 -> {
                    try {
                        if (ApiConfig.instance.isEncrypt)
                            // The decrypted text replaces responseBody.element, so holders of the
                            // Ref see plaintext rather than the cipher text.
                            responseBody.element = Utils.decryptDES(responseBody.element, "DES_KEY_PLACEHOLDER")
                        Serializer.gson.fromJson(responseBody.element, object : TypeToken<BaseRsp<GetInvitationRankListRsp?>?>() {}.type)
                    } catch (e: Exception) {
                        e.printStackTrace()
                        // Any exception from decryption or from parsing lands here, so a malformed
                        // body is delivered as a -4 error instead of escaping the callback.
                        responseCode.element = -4
                        Serializer.gson.fromJson(Serializer.gson.toJson(
                            BaseRsp<GetInvitationRankListRsp?>(
                                BaseRspCode.ResolveResponseContentError.value,
                                ApiClient.codeToMsgMap[-4] ?: throw IllegalStateException(""),
                                false, "", "", null
                            ), object : TypeToken<BaseRsp<*>>() {}.type),
                            object : TypeToken<BaseRsp<GetInvitationRankListRsp?>?>() {}.type
                        )
                    }
                }
                404 -> {
                    responseCode.element = -3
                    Serializer.gson.fromJson(Serializer.gson.toJson(
                        BaseRsp<GetInvitationRankListRsp?>(
                            BaseRspCode.NotFound.value,
                            ApiClient.codeToMsgMap[-3] ?: throw IllegalStateException(""),
                            false, "", "", null
                        ), object : TypeToken<BaseRsp<GetInvitationRankListRsp>?>() {}.type),
                        object : TypeToken<BaseRsp<GetInvitationRankListRsp?>?>() {}.type
                    )
                }
                502 -> {
                    responseCode.element = -2
                    Serializer.gson.fromJson(Serializer.gson.toJson(
                        BaseRsp<GetInvitationRankListRsp?>(
                            BaseRspCode.NotFound.value,
                            ApiClient.codeToMsgMap[-2] ?: throw IllegalStateException(""),
                            false, "", "", null
                        ), object : TypeToken<BaseRsp<GetInvitationRankListRsp>?>() {}.type),
                        object : TypeToken<BaseRsp<GetInvitationRankListRsp?>?>() {}.type
                    )
                }
                else -> {
                    responseCode.element = -5
                    // Unrecognised statuses also clear the stored body, so readers of responseBody
                    // get an empty string rather than the server's error page.
                    responseBody.element = ""
                    Serializer.gson.fromJson(
                        Serializer.gson.toJson(
                            BaseRsp<GetInvitationRankListRsp?>(
                                BaseRspCode.ResolveResponseContentError.value,
                                ApiClient.codeToMsgMap[-5] ?: throw IllegalStateException(""),
                                false, "", "", null
                            ),
                            object : TypeToken<BaseRsp<*>>() {}.type
                        ),
                        object : TypeToken<BaseRsp<GetInvitationRankListRsp?>?>() {}.type
                    )
                }
            }

            // Gson returns null for an empty body, so a 200 with nothing to parse reaches here. It
            // is delivered with the -9 message while responseCode stays 200.
            if (o == null) {
                o = Serializer.gson.fromJson(Serializer.gson.toJson(
                    BaseRsp<GetInvitationRankListRsp?>(
                        BaseRspCode.ResolveResponseContentError.value,
                        ApiClient.codeToMsgMap[-9] ?: throw IllegalStateException(""),
                        false, "", "", null
                    ),
                    object: TypeToken<BaseRsp<GetInvitationRankListRsp?>?>() {}.type
                ),
                    object: TypeToken<BaseRsp<GetInvitationRankListRsp?>?>() {}.type
                )
            }

            val rsp = o!!
            // OkHttp invokes the callback on a worker thread, so the result is posted to the main
            // looper for callBack to run there.
            Handler(Looper.getMainLooper()).post(Runnable {
                callBack(rsp)
            })
        }
        else {
            // A null response gets the -6 message, and the shared code and body refs are left
            // untouched.
            val o: Any? = Serializer.gson.fromJson(Serializer.gson.toJson(
                BaseRsp<Any?>(
                    BaseRspCode.SystemError.value,
                    ApiClient.codeToMsgMap[-6] ?: throw IllegalStateException(""),
                    false, "", "", null
                ),
                object : TypeToken<BaseRsp<Any?>?>() {}.type
            ),
                object : TypeToken<BaseRsp<Any?>?>() {}.type
            )
            Handler(Looper.getMainLooper()).post(Runnable {
                callBack(o)
            })
        }
    }

    override fun onFailure(call: Call?, e: IOException?) {
        val o: Any?
        if ((e as Any?) is TimeoutException || e is SocketTimeoutException) {
            responseCode.element = -7
            o = Serializer.gson.fromJson(Serializer.gson.toJson(
                BaseRsp<Any?>(
                    BaseRspCode.Timeout.value,
                    ApiClient.codeToMsgMap[-7] ?: throw IllegalStateException(""),
                    false, "", "", null
                ),
                object : TypeToken<BaseRsp<Any?>?>() {}.type
            ),
                object : TypeToken<BaseRsp<Any?>?>() {}.type
            )
        }
        else {
            responseCode.element = -8
            o = Serializer.gson.fromJson(Serializer.gson.toJson(
                BaseRsp<Any?>(
                    BaseRspCode.SystemError.value,
                    ApiClient.codeToMsgMap[-8] ?: throw IllegalStateException(""),
                    false, "", "", null
                ),
                object : TypeToken<BaseRsp<Any?>?>() {}.type
            ),
                object : TypeToken<BaseRsp<Any?>?>() {}.type
            )
        }
        e?.printStackTrace()
        // pair.first must be a String, and a null pair.second is passed as "". A null e makes e!!
        // throw here, after o is built, so callBack is never posted.
        ApiConfig.instance.requestErrorInterceptor(url, pair.first as String, if (pair.second == null) "" else pair.second!! as String, e!!)
        Handler(Looper.getMainLooper()).post(Runnable {
            callBack(o)
        })
    }
}
