/*
 * Implements OkHttp's Callback so that each path through onFailure or onResponse ends in one
 * callRspHandler call with a BaseRsp-shaped result. onFailure handles transport errors, and
 * onResponse handles either a received response or a null one. Before the hand-off, the final code
 * is written into the shared responseCode holder and, where a response was read, the body text
 * into responseBody. Local errors are built as a BaseRsp whose message comes from
 * ApiClient.codeToMsgMap, then round-tripped through Gson JSON with a pair of type tokens to
 * produce the result object.
 */
package prinotix.client.infrastructure

import prinotix.client.enums.BaseRspCode
import prinotix.client.models.BaseRsp

import java.io.IOException
import java.net.HttpURLConnection
import java.net.SocketTimeoutException
import java.util.concurrent.TimeoutException

import kotlin.jvm.internal.Ref

import okhttp3.Call
import okhttp3.Callback
import okhttp3.Response

/**
 * Turns an HTTP result or failure into a BaseRsp (negative codes stand for local errors)
 * and passes it on to callRspHandler.
 */
class ResponseCallback2(
    private val apiClient: ApiClient,
    private val responseCode: Ref.IntRef,
    private val responseBody: Ref.ObjectRef<String>,
    private val url: String,
    private val callBack: (Any?) -> Unit,
    private val pair: Pair<Any, Any>
) :
    Callback {
    /**
     * Timeouts become -7 with the Timeout code. Every other IOException, for example a refused
     * connection, becomes -8 with the SystemError code.
     */
    override fun onFailure(call: Call?, e: IOException?) {
        val resultRsp = if (e is TimeoutException
            //okhttp中的超时异常
            || e is SocketTimeoutException
        ) {
            responseCode.element = -7
            (ApiClient.codeToMsgMap[-7] ?: error("")).let {
                Serializer.gson.fromJson<Any>(
                    Serializer.gson.toJson(BaseRsp<Any>(BaseRspCode.Timeout.value, it, false, "", "", null), TimeoutErrorRspTypeToken().type),
                    TimeoutResultTypeToken().type
                )
            }
        } else {
            responseCode.element = -8
            (ApiClient.codeToMsgMap[-8] ?: error("")).let {
                Serializer.gson.fromJson<Any>(
                    Serializer.gson.toJson(BaseRsp<Any>(BaseRspCode.SystemError.value, it, false, "", "", null), NetworkErrorRspTypeToken().type),
                    NetworkErrorResultTypeToken().type
                )
            }
        }
        e?.printStackTrace()
        // Runs after the result is built. Here e must be non-null, pair.first must be a String,
        // and a null pair.second is passed as an empty string.
        ApiConfig.instance.requestErrorInterceptor(url, pair.first as String, pair.second as String? ?: "", e!!)
        // Failures pass an empty body because no response was read.
        callRspHandler(apiClient, url, responseCode.element, "", resultRsp, callBack)
    }

    override fun onResponse(call: Call?, response: Response?) {
        response?.let { rep ->
            run {
                // The HTTP status is stored first, so it stays in responseCode whenever no branch
                // below replaces it, as with a 200 that parses successfully.
                responseCode.element = rep.code()
                // Reads the whole body once, since an OkHttp body can be consumed only once. A
                // missing body throws here, before any branch runs.
                responseBody.element = rep.body()?.string()!!
                val resultRsp: Any? = when (responseCode.element) {
                    HttpURLConnection.HTTP_OK -> {
                        try {
                            // When encryption is on, the decrypted text replaces responseBody, so
                            // callRspHandler and the interceptors see the decrypted string.
                            if (ApiConfig.instance.isEncrypt) {
                                responseBody.element = Utils.decryptDES(responseBody.element, "CHANGEME")
                            }
                            // An empty body makes Gson return null rather than throw, which leads
                            // to the -9 fallback below instead of the catch.
                            Serializer.gson.fromJson<Any>(
                                responseBody.element,
                                ParsedBodyTypeToken().type
                            )
                        } catch (e: Exception) {
                            e.printStackTrace()
                            // Any decrypt or parse exception becomes -4. responseBody keeps
                            // whatever text was last stored, so the failing text still reaches
                            // callRspHandler.
                            responseCode.element = -4
                            (ApiClient.codeToMsgMap[-4] ?: error("")).let {
                                Serializer.gson.fromJson<Any>(
                                    Serializer.gson.toJson(
                                        BaseRsp<Any>(BaseRspCode.ResolveResponseContentError.value, it, false, "", "", null),
                                        ParseFailureRspTypeToken().type
                                    ), ParseErrorResultTypeToken().type
                                )
                            }
                        }
                    }
                    // Status 502 is reported as local code -2 and carries the NotFound code value.
                    HttpURLConnection.HTTP_BAD_GATEWAY -> {
                        responseCode.element = -2
                        (ApiClient.codeToMsgMap[-2] ?: error("")).let {
                            Serializer.gson.fromJson<Any>(
                                Serializer.gson.toJson(
                                    BaseRsp<Any>(BaseRspCode.NotFound.value, it, false, "", "", null),
                                    BadGatewayRspTypeToken().type
                                ),
                                NotFoundResultTypeToken().type
                            )
                        }
                    }
                    // Status 404 becomes local code -3 and keeps its body text.
                    HttpURLConnection.HTTP_NOT_FOUND -> {
                        responseCode.element = -3
                        (ApiClient.codeToMsgMap[-3] ?: error("")).let {
                            Serializer.gson.fromJson<Any>(
                                Serializer.gson.toJson(
                                    BaseRsp<Any>(BaseRspCode.NotFound.value, it, false, "", "", null),
                                    ServerErrorRspTypeToken().type
                                ),
                                ServerErrorResultTypeToken().type
                            )
                        }
                    }
                    else -> {
                        // Any other status, for example 500 or 401, becomes -5.
                        responseCode.element = -5
                        // Clears the body, so callRspHandler receives an empty string for these
                        // statuses.
                        responseBody.element = ""
                        (ApiClient.codeToMsgMap[-5] ?: error("")).let {
                            Serializer.gson.fromJson<Any>(
                                Serializer.gson.toJson(
                                    BaseRsp<Any>(BaseRspCode.ResolveResponseContentError.value, it, false, "", "", null),
                                    ResponseContentRspTypeToken().type
                                ),
                                ResponseContentResultTypeToken().type
                            )
                        }
                    }
                }
                // Reached when parsing yields null, as with an empty 200 body. responseCode is not
                // changed on this path, so it stays 200 while the result carries the -9 message.
                val ret = resultRsp ?: (ApiClient.codeToMsgMap[-9] ?: error("")).let {
                    Serializer.gson.fromJson<Any>(
                        Serializer.gson.toJson(BaseRsp<Any>(BaseRspCode.ResolveResponseContentError.value, it, false, "", "", null), EmptyBodyRspTypeToken().type),
                        EmptyBodyResultTypeToken().type
                    )
                }
                callRspHandler(
                    apiClient,
                    url,
                    responseCode.element,
                    responseBody.element,
                    ret!!,
                    callBack
                )
            }
        } ?: run {
            // A null response gets -6. That code is passed directly, and neither Ref holder is
            // updated on this path.
            val retJSON =
                (ApiClient.codeToMsgMap[-6] ?: error("")).let {
                    Serializer.gson.fromJson<Any>(
                        Serializer.gson.toJson(
                            BaseRsp<Any>(BaseRspCode.SystemError.value, it, false, "", "", null),
                            NoResponseRspTypeToken().type
                        ),
                        SystemErrorResultTypeToken().type
                    )
                }
            callRspHandler(apiClient, url, -6, "", retJSON, callBack)
        }
    }
}
