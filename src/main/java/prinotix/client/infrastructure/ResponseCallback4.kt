/*
 * OkHttp callback that turns every HTTP outcome into a BaseRsp-shaped object and posts a runnable
 * on the main looper to deliver it. A 200 body is optionally DES-decrypted and then parsed. Other
 * statuses, parse failures, null parse results, missing responses and transport failures are
 * replaced by synthesized BaseRsp objects that carry negative local codes and messages looked up
 * in ApiClient.codeToMsgMap. The final code and body are written into the Ref holders given to the
 * constructor, so anything sharing those Refs sees the rewritten values.
 */
package prinotix.client.infrastructure

import prinotix.client.enums.BaseRspCode
import prinotix.client.models.BaseRsp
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
 * responseCode and responseBody are mutable Ref holders updated in place; pair's two strings go to
 * the request error interceptor on failure, with a null second replaced by an empty string.
 */
class ResponseCallback4(
    private val apiClient: ApiClient,
    private val responseCode: Ref.IntRef,
    private val responseBody: Ref.ObjectRef<String>,
    private val url: String,
    private val callBack: (Any?) -> Unit,
    private val pair: Pair<String, String?>
) : Callback {

    /**
     * Called by OkHttp off the main thread, so every delivery is posted to the main looper rather
     * than invoked here.
     */
    override fun onResponse(call: Call?, response: Response?) {

        if (response != null) {

            //服务器响应
            responseCode.element = response.code()
            // A null body throws out of this method before anything is posted, so the callback
            // never fires for that response.
            responseBody.element = response.body()?.string() ?: throw NullPointerException()

            // Declared var because a null parse result is replaced below; every branch except a
            // successful 200 parse rewrites the code to a negative local value, e.g. HTTP 404
            // becomes -3.
            var baseRsp: Any? = when (responseCode.element) {

                //服务器响应成功
                200 -> {

                    try {

                        // Decryption replaces the stored body, so the interceptor later receives
                        // plaintext rather than the wire text.
                        if (ApiConfig.instance.isEncrypt) {
                            responseBody.element = Utils.decryptDES(
                                responseBody.element,
                                "DES_KEY_PLACEHOLDER"
                            )
                        }

                        // Gson returns null for an empty string, which the null check below turns
                        // into the -9 response.
                        Serializer.gson.fromJson(
                            responseBody.element, DataBodyTypeToken().type
                        )

                    } catch (e: Exception) {
                        e.printStackTrace()

                        // Decrypt and parse errors both land here; the body keeps whatever text
                        // was last stored.
                        responseCode.element = -4

                        // The synthesized BaseRsp goes to JSON and back through the two tokens; a
                        // missing map entry makes error("") throw IllegalStateException.
                        Serializer.gson.fromJson(
                            Serializer.gson.toJson(
                                BaseRsp<String>(
                                    BaseRspCode.ResolveResponseContentError.value,
                                    ApiClient.codeToMsgMap[-4] ?: error(""),
                                    false, "", "", null
                                ), ContentParseErrorRspTypeToken().type
                            ), ContentParseErrorJsonTypeToken().type
                        )

                    }

                }

                //请求路由不存在
                404 -> {
                    // A 404 maps to -3 with BaseRspCode.NotFound.
                    responseCode.element = -3

                    Serializer.gson.fromJson(
                        Serializer.gson.toJson(
                            BaseRsp<String>(
                                BaseRspCode.NotFound.value,
                                ApiClient.codeToMsgMap[-3] ?: error(""),
                                false, "", "", null
                            ), ResourceNotFoundRspTypeToken().type
                        ), ResourceNotFoundJsonTypeToken().type
                    )
                }

                //服务器内部错误
                502 -> {

                    // A 502 maps to -2 and also uses BaseRspCode.NotFound, with the -2 message.
                    responseCode.element = -2

                    Serializer.gson.fromJson(
                        Serializer.gson.toJson(
                            BaseRsp<String>(
                                BaseRspCode.NotFound.value,
                                ApiClient.codeToMsgMap[-2] ?: error(""),
                                false, "", "", null
                            ), RouteNotFoundRspTypeToken().type
                        ), RouteNotFoundJsonTypeToken().type
                    )

                }

                //其他
                else -> {

                    //内容解析错误
                    responseCode.element = -5
                    // Any other status clears the body, so for example a 500 reaches the
                    // interceptor as -5 with an empty body.
                    responseBody.element = ""

                    Serializer.gson.fromJson(
                        Serializer.gson.toJson(
                            BaseRsp<String>(
                                BaseRspCode.ResolveResponseContentError.value,
                                ApiClient.codeToMsgMap[-5] ?: error(""),
                                false, "", "", null
                            ), ContentErrorRspTypeToken().type
                        ), ContentErrorJsonTypeToken().type
                    )

                }
            }

            //解析结果为空
            if (baseRsp == null) {
                // The code is left untouched here, so an empty 200 body is delivered with code 200
                // and the -9 message.
                baseRsp = Serializer.gson.fromJson(
                    Serializer.gson.toJson(
                        BaseRsp<String>(
                            BaseRspCode.ResolveResponseContentError.value,
                            ApiClient.codeToMsgMap[-9] ?: error(""),
                            false, "", "", null
                        ), NullBodyRspTypeToken().type
                    ), NullBodyJsonTypeToken().type
                )
            }

            // Running on the main looper puts both the interceptor and the callback on the UI
            // thread; baseRsp is non-null by this point.
            Handler(Looper.getMainLooper()).post(
                SuccessResponseRunnable(
                    url,
                    responseCode.element,
                    responseBody.element,
                    baseRsp ?: throw NullPointerException(),
                    callBack
                )
            )

        } else {

            //无响应，系统错误
            Handler(Looper.getMainLooper()).post(
                SystemFailureRunnable(
                    url,
                    -6,
                    "",
                    Serializer.gson.fromJson(
                        Serializer.gson.toJson(
                            BaseRsp<String>(
                                BaseRspCode.SystemError.value,
                                ApiClient.codeToMsgMap[-6] ?: error(""),
                                false, "", "", null
                            ), SystemFailureRspTypeToken().type
                        ), SystemFailureJsonTypeToken().type
                    ),
                    callBack
                )
            )
        }
    }

    /**
     * Transport failure with no response: the body is always reported as empty and the code
     * becomes -7 or -8.
     */
    override fun onFailure(call: Call?, e: IOException?) {

        //请求失败
        val baseRsp: Any? = if (e is TimeoutException || e is SocketTimeoutException) {
            // For example, a SocketTimeoutException gives -7 with BaseRspCode.Timeout; any other
            // IOException takes the -8 branch.
            responseCode.element = -7

            Serializer.gson.fromJson(
                Serializer.gson.toJson(
                    BaseRsp<String>(
                        BaseRspCode.Timeout.value,
                        ApiClient.codeToMsgMap[-7] ?: error(""),
                        false, "", "", null
                    ), RequestTimeoutRspTypeToken().type
                ), RequestTimeoutJsonTypeToken().type
            )
        } else {
            responseCode.element = -8

            Serializer.gson.fromJson(
                Serializer.gson.toJson(
                    BaseRsp<String>(
                        BaseRspCode.SystemError.value,
                        ApiClient.codeToMsgMap[-8] ?: error(""),
                        false, "", "", null
                    ), RequestFailureRspTypeToken().type
                ), RequestFailureJsonTypeToken().type
            )
        }

        e?.printStackTrace()

        // Runs on the OkHttp thread before the main-thread post; a null exception throws here, so
        // no callback is posted.
        ApiConfig.instance.requestErrorInterceptor(
            url, pair.first, pair.second ?: "", e ?: throw NullPointerException()
        )

        //触发回调，主线程运行
        Handler(Looper.getMainLooper()).post(
            FailureCallbackRunnable(url, responseCode.element, "", baseRsp, callBack)
        )
    }
}
