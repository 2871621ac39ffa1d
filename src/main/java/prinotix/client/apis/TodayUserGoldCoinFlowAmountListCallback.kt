/*
 * Turns each OkHttp outcome of the today's gold-coin flow request into a
 * BaseRsp<List<UserGoldCoinFlowAmountListRsp>> handed to callBack. onFailure maps timeouts to -7
 * and other IO errors to -8, reports the error to ApiConfig's requestErrorInterceptor, then posts
 * a FailureCallBackRunnable to the main looper. onResponse stores the HTTP status and body, parses
 * a 200 body, decrypting it first when encryption is on, and replaces other outcomes with locally
 * built responses carrying negative codes. It passes the result to client.onSuccessCallBack, or to
 * onSystemErrorCallBack when there is no response. responseCode and responseBody are Ref holders
 * written in place, so anyone holding the same Ref sees the final values.
 */
package prinotix.client.apis

import prinotix.client.enums.BaseRspCode
import prinotix.client.infrastructure.ApiClient
import prinotix.client.infrastructure.ApiConfig
import prinotix.client.infrastructure.Utils
import prinotix.client.models.BaseRsp
import prinotix.client.models.UserGoldCoinFlowAmountListRsp

import android.os.Handler
import android.os.Looper

import java.io.IOException
import java.net.SocketTimeoutException
import java.util.concurrent.TimeoutException

import kotlin.jvm.internal.Ref

import okhttp3.Call
import okhttp3.Callback
import okhttp3.Response

/**
 * 今日金币流水
 */
class TodayUserGoldCoinFlowAmountListCallback(
    private val client: ApiClient,
    private val responseCode: Ref.IntRef,
    private val responseBody: Ref.ObjectRef<String>,
    private val url: String,
    private val callBack: (baseRsp: BaseRsp<List<UserGoldCoinFlowAmountListRsp>>?) -> Unit,
    private val pair: Pair<Any?, String?>
): Callback {
    
    
    /**
     * Both branches build a synthetic error response, serialize it with client.toJson and read it
     * back with client.fromJson. Each negative code picks its message from ApiClient.codeToMsgMap,
     * and a missing entry throws IllegalStateException inside the callback.
     */
    override fun onFailure(call: Call?, e: IOException?) {
        var baseRsp:BaseRsp<List<UserGoldCoinFlowAmountListRsp>>?
        when(e as Any?) {
            is TimeoutException,
            is SocketTimeoutException -> {
                // The -7 timeout code only applies to TimeoutException or SocketTimeoutException;
                // any other IOException falls to -8 below.
                responseCode.element = -7
                baseRsp = client.fromJson(
                    client.toJson(
                    BaseRsp<List<UserGoldCoinFlowAmountListRsp>>(
                        BaseRspCode.Timeout.value,
                        ApiClient.codeToMsgMap[-7] ?: throw IllegalStateException(""),
                        false,
                        "",
                        "",
                        null
                    ),
                    CallbackTypeToken16().type
                ),
                    CallbackTypeToken17().type
                )
            }
            else -> {
                responseCode.element = -8
                baseRsp = client.fromJson(
                    client.toJson(
                    BaseRsp<List<UserGoldCoinFlowAmountListRsp>>(
                        BaseRspCode.SystemError.value,
                        ApiClient.codeToMsgMap[-8] ?: throw IllegalStateException(""),
                        false,
                        "",
                        "",
                        null
                    ),
                    CallbackTypeToken18().type
                ),
                    CallbackTypeToken19().type
                )
            }
        }
        // pair.first must be a non-null String or the cast throws. A null e throws
        // NullPointerException here, before anything is posted, so callBack is not invoked.
        e?.printStackTrace()
        ApiConfig.instance.requestErrorInterceptor(
            url,
            pair.first as String,
            pair.second ?: "",
            e ?: throw NullPointerException()
        )
        // Posting to the main looper runs callBack on the Android main thread; the body is passed
        // as an empty string because no response was read.
        Handler(Looper.getMainLooper()).post(FailureCallBackRunnable(url, responseCode.element, "", baseRsp, callBack))
    }

    /**
     * All non-null responses end in onSuccessCallBack, including the error cases, which are
     * distinguished only by the negative codes written into responseCode.
     */
    override fun onResponse(call: Call?, response: Response?) {
        when{
            response != null -> {
                responseCode.element = response.code()
                // The body can be read only once and is kept in responseBody. A null body throws
                // NullPointerException before any status handling.
                responseBody.element = response.body()?.string() ?: throw NullPointerException()
                // If the 200 branch parses to null, the elvis fallback after this when builds a -9
                // response, while responseCode stays 200.
                val baseRsp:BaseRsp<List<UserGoldCoinFlowAmountListRsp>>? = when (responseCode.element){
                    200 -> try {
                        // Decryption runs before parsing, so a decryption error is caught below
                        // and reported as -4, like malformed JSON.
                        if (ApiConfig.instance.isEncrypt)
                            responseBody.element = Utils.decryptDES(
                                responseBody.element,
                                "DES_KEY_PLACEHOLDER"
                            )
                        client.fromJson(
                            responseBody.element,
                            CallbackTypeToken5().type
                        )
                    }catch (e:Exception){
                        // Example: a 200 whose body is not valid JSON sets code -4, yet
                        // responseBody still holds the raw or decrypted text.
                        e.printStackTrace()
                        responseCode.element = -4
                        client.fromJson(
                            client.toJson(
                                BaseRsp<List<UserGoldCoinFlowAmountListRsp>>(
                                    BaseRspCode.ResolveResponseContentError.value,
                                    ApiClient.codeToMsgMap[-4] ?: throw IllegalStateException(""),
                                    false,
                                    "",
                                    "",
                                    null
                                ),
                                CallbackTypeToken6().type
                            ),
                            CallbackTypeToken7().type
                        )
                    }
                    404 -> {
                        // An HTTP 404 is reported as -3 with codeToMsgMap's -3 message.
                        responseCode.element = -3
                        client.fromJson(
                            client.toJson(
                                BaseRsp<List<UserGoldCoinFlowAmountListRsp>>(
                                    BaseRspCode.NotFound.value,
                                    ApiClient.codeToMsgMap[-3] ?: throw IllegalStateException(""),
                                    false,
                                    "",
                                    "",
                                    null
                                ),
                                CallbackTypeToken3().type
                            ),
                            CallbackTypeToken4().type
                        )
                    }
                    502 -> {
                        // An HTTP 502 is reported as -2.
                        responseCode.element = -2
                        client.fromJson(
                            client.toJson(
                                BaseRsp<List<UserGoldCoinFlowAmountListRsp>>(
                                    BaseRspCode.NotFound.value,
                                    ApiClient.codeToMsgMap[-2] ?: throw IllegalStateException(""),
                                    false,
                                    "",
                                    "",
                                    null
                                ),
                                CallbackTypeToken1().type
                            ),
                            CallbackTypeToken2().type
                        )
                    }
                    else -> {
                        // Every other status, such as 201, 301 or 500, becomes -5, and the body is
                        // cleared so no content is passed on.
                        responseCode.element = -5
                        responseBody.element = ""
                        client.fromJson(
                            client.toJson(
                                BaseRsp<List<UserGoldCoinFlowAmountListRsp>>(
                                    BaseRspCode.ResolveResponseContentError.value,
                                    ApiClient.codeToMsgMap[-5] ?: throw IllegalStateException(""),
                                    false,
                                    "",
                                    "",
                                    null
                                ),
                                CallbackTypeToken8().type
                            ),
                            CallbackTypeToken9().type
                        )
                    }
                } ?: client.fromJson(
                    client.toJson(
                    BaseRsp<List<UserGoldCoinFlowAmountListRsp>>(
                            BaseRspCode.ResolveResponseContentError.value,
                            ApiClient.codeToMsgMap[-9] ?: throw IllegalStateException(""),
                        false,
                        "",
                        "",
                        null
                    ),
                    CallbackTypeToken10().type
                ),
                    CallbackTypeToken11().type
                )
                // The result is never null after the elvis fallback, but the check throws
                // NullPointerException if fromJson ever returns null there too.
                client.onSuccessCallBack(
                    url,
                    responseCode.element,
                    responseBody.element,
                    baseRsp ?: throw NullPointerException(),
                    callBack = callBack
                )
            }
            else -> {
                // With no response, responseCode and responseBody keep whatever they held before,
                // and the synthetic response carries the -6 message under SystemError.
                client.onSystemErrorCallBack(
                    url,
                    callBack = callBack,
                    baseRsp = client.fromJson(
                        client.toJson(
                    BaseRsp<List<UserGoldCoinFlowAmountListRsp>>(
                        BaseRspCode.SystemError.value,
                        ApiClient.codeToMsgMap[-6] ?: throw IllegalStateException(""),
                        false,
                        "",
                        "",
                        null
                    ),
                    CallbackTypeToken13().type
                ),
                    CallbackTypeToken14().type
                )
                )
            }
        }
    }

}
