package news.client.apis

import android.os.Handler
import android.os.Looper

import com.google.gson.reflect.TypeToken

import java.io.IOException
import java.net.SocketTimeoutException
import java.util.concurrent.TimeoutException

import kotlin.jvm.functions.Function1
import kotlin.jvm.internal.Ref

import news.client.enums.BaseRspCode
import news.client.infrastructure.ApiClient
import news.client.infrastructure.ApiConfig
import news.client.infrastructure.Serializer
import news.client.infrastructure.Utils
import news.client.models.BaseRsp
import news.client.models.VideoArticleRowDTO

import okhttp3.Call
import okhttp3.Callback
import okhttp3.Response

/**
 * 获取详情
 */
class VideoArticleApiGetDetailsInlinedPost2(
    private val client: ApiClient,
    private val responseCode: Ref.IntRef,
    private val responseBody: Ref.ObjectRef<String>,
    private val url: String,
    private val callBack: Function1<Any?, Unit>,
    private val pair: Pair<Any?, String?>
) : Callback {
    /**
     * Records the HTTP status and the whole body text first, then picks a response object by
     * status, so the branches below can overwrite either ref.
     */
    override fun onResponse(call: Call?, response: Response?) {
        try {
            if (response != null) {
                responseCode.element = response.code()
                // OkHttp lets a body be read only once, so this string is the single copy used for
                // decryption, parsing and errorMsgOriginBody.
                responseBody.element = response.body()?.string()!!
                // Every non-200 branch replaces the HTTP status with a local negative code, so a
                // 404 reaches the callback as errorCode -3, not 404.
                val instance: Any? = when (responseCode.element) {
                    200 -> {
                        try {
                            // The decrypted text replaces the raw body in the ref, so the callback
                            // sees plaintext as errorMsgOriginBody.
                            if (ApiConfig.instance.isEncrypt) {
                                responseBody.element =
                                    Utils.decryptDES(responseBody.element, "DES_KEY_PLACEHOLDER")
                            }
                            // The anonymous TypeToken subclass keeps the generic argument
                            // VideoArticleRowDTO, which Gson needs to build typed data.
                            Serializer.gson.fromJson<BaseRsp<VideoArticleRowDTO>>(
                                responseBody.element,
                                object : TypeToken<BaseRsp<VideoArticleRowDTO>>() {}.type
                            )
                        } catch (e: Exception) {
                            // Any decryption or JSON failure lands here, and the response is
                            // recorded as code -4 while the body ref keeps the text that failed.
                            e.printStackTrace()
                            responseCode.element = -4
                            Serializer.gson.fromJson(
                                Serializer.gson.toJson(
                                    BaseRsp<VideoArticleRowDTO>(
                                        code = BaseRspCode.ResolveResponseContentError.value,
                                        msg = ApiClient.codeToMsgMap.get(-4)
                                            ?: throw IllegalStateException(""),
                                        isStreamData = false,
                                        flag = "",
                                        requestId = "",
                                        data = null,
                                    ),
                                    object : TypeToken<BaseRsp<Any?>>() {}.type
                                ), object : TypeToken<BaseRsp<VideoArticleRowDTO>>() {}.type
                            )
                        }
                    }
                    404 -> {
                        responseCode.element = -3
                        Serializer.gson.fromJson(
                            Serializer.gson.toJson(
                                BaseRsp<VideoArticleRowDTO>(
                                    code = BaseRspCode.NotFound.value,
                                    msg = ApiClient.codeToMsgMap.get(-3)
                                        ?: throw IllegalStateException(""),
                                    isStreamData = false,
                                    flag = "",
                                    requestId = "",
                                    data = null,
                                ),
                                object : TypeToken<BaseRsp<Any?>>() {}.type
                            ), object : TypeToken<BaseRsp<VideoArticleRowDTO>>() {}.type
                        )
                    }
                    502 -> {
                        responseCode.element = -2
                        Serializer.gson.fromJson(
                            Serializer.gson.toJson(
                                BaseRsp<VideoArticleRowDTO>(
                                    code = BaseRspCode.NotFound.value,
                                    msg = ApiClient.codeToMsgMap.get(-2)
                                        ?: throw IllegalStateException(""),
                                    isStreamData = false,
                                    flag = "",
                                    requestId = "",
                                    data = null,
                                ),
                                object : TypeToken<BaseRsp<Any?>>() {}.type
                            ), object : TypeToken<BaseRsp<VideoArticleRowDTO>>() {}.type
                        )
                    }
                    else -> {
                        // For any other status the body is cleared too, so the callback gets an
                        // empty errorMsgOriginBody, for example for a 500.
                        responseCode.element = -5
                        responseBody.element = ""
                        Serializer.gson.fromJson(
                            Serializer.gson.toJson(
                                BaseRsp<VideoArticleRowDTO>(
                                    code = BaseRspCode.ResolveResponseContentError.value,
                                    msg = ApiClient.codeToMsgMap.get(-5)
                                        ?: throw IllegalStateException(""),
                                    isStreamData = false,
                                    flag = "",
                                    requestId = "",
                                    data = null,
                                ),
                                object : TypeToken<BaseRsp<Any?>>() {}.type
                            ), object : TypeToken<BaseRsp<VideoArticleRowDTO>>() {}.type
                        )
                    }
                } ?: run {
                    // This runs when the chosen branch yields null, as Gson does for an empty 200
                    // body. It uses the -9 message but leaves responseCode at its current value.
                    Serializer.gson.fromJson(
                        Serializer.gson.toJson(
                            BaseRsp<VideoArticleRowDTO>(
                                code = BaseRspCode.ResolveResponseContentError.value,
                                msg = ApiClient.codeToMsgMap.get(-9)
                                    ?: throw IllegalStateException(""),
                                isStreamData = false,
                                flag = "",
                                requestId = "",
                                data = null,
                            ),
                            object : TypeToken<BaseRsp<Any?>>() {}.type
                        ), object : TypeToken<BaseRsp<VideoArticleRowDTO>>() {}.type
                    )
                }!!
                // Posting to the main looper makes callBack run on the UI thread after this method
                // returns.
                Handler(Looper.getMainLooper()).post {
                    callBack(
                        HttpMessage2(
                            url = url,
                            errorCode = responseCode.element,
                            errorMsgOriginBody = responseBody.element,
                            instance = instance,
                        )
                    )
                }
            } else {
                val instance: Any? = Serializer.gson.fromJson(
                    Serializer.gson.toJson(
                        BaseRsp<VideoArticleRowDTO>(
                            code = BaseRspCode.SystemError.value,
                            msg = ApiClient.codeToMsgMap.get(-6)
                                ?: throw IllegalStateException(""),
                            isStreamData = false,
                            flag = "",
                            requestId = "",
                            data = null,
                        ),
                        object : TypeToken<BaseRsp<Any?>>() {}.type
                    ), object : TypeToken<BaseRsp<VideoArticleRowDTO>>() {}.type
                )
                // Here errorCode is the literal -6, not the ref, and the body is empty.
                Handler(Looper.getMainLooper()).post {
                    callBack(
                        HttpMessage2(
                            url = url,
                            errorCode = -6,
                            errorMsgOriginBody = "",
                            instance = instance,
                        )
                    )
                }
            }
        } catch (e: Throwable) {
            // Any throwable, including a missing-message IllegalStateException, goes on to
            // OkHttp's caller, and then no callback is posted.
            throw e
        }
    }

    override fun onFailure(call: Call?, e: IOException?) {
        try {
            val instance: Any? = when {
                (e as Any?) is TimeoutException || e is SocketTimeoutException -> {
                    responseCode.element = -7
                    Serializer.gson.fromJson(
                        Serializer.gson.toJson(
                            BaseRsp<VideoArticleRowDTO>(
                                code = BaseRspCode.Timeout.value,
                                msg = ApiClient.codeToMsgMap.get(-7)
                                    ?: throw IllegalStateException(""),
                                isStreamData = false,
                                flag = "",
                                requestId = "",
                                data = null,
                            ),
                            object : TypeToken<BaseRsp<Any?>>() {}.type
                        ), object : TypeToken<BaseRsp<VideoArticleRowDTO>>() {}.type
                    )
                }
                else -> {
                    // Non-timeout failures, such as a refused connection, become -8 with the
                    // SystemError code.
                    responseCode.element = -8
                    Serializer.gson.fromJson(
                        Serializer.gson.toJson(
                            BaseRsp<VideoArticleRowDTO>(
                                code = BaseRspCode.SystemError.value,
                                msg = ApiClient.codeToMsgMap.get(-8)
                                    ?: throw IllegalStateException(""),
                                isStreamData = false,
                                flag = "",
                                requestId = "",
                                data = null,
                            ),
                            object : TypeToken<BaseRsp<Any?>>() {}.type
                        ), object : TypeToken<BaseRsp<VideoArticleRowDTO>>() {}.type
                    )
                }
            }
            e?.printStackTrace()
            // This step expects pair.first to be a String and e to be non-null, and a null
            // pair.second is passed as an empty string.
            ApiConfig.instance.requestErrorInterceptor(
                url,
                pair.first as String,
                pair.second ?: "",
                e!!
            )
            // The errorCode comes from the ref set above, so it is -7 or -8 here.
            Handler(Looper.getMainLooper()).post {
                callBack(
                    HttpMessage2(
                        url = url,
                        errorCode = responseCode.element,
                        errorMsgOriginBody = "",
                        instance = instance,
                    )
                )
            }
        } catch (e: Throwable) {
            throw e
        }
    }
}
