/*
 * Turns the outcome of an OkHttp call into a single result object and delivers it on the main
 * thread. onResponse maps the HTTP status to a result: it parses the body for 200 and builds an
 * error BaseRsp for other statuses. onFailure builds a timeout or system-error BaseRsp and reports
 * the exception to the configured error interceptor. Both methods write the chosen code and body
 * into the shared Ref holders, then post a Runnable that hands url, code, body and result to the
 * response interceptor. The negative internal codes -2 to -9 each pick their message from
 * codeToMsgMap.
 */
package prinotix.client.infrastructure

import prinotix.client.enums.BaseRspCode
import prinotix.client.infrastructure.ApiClient.Companion.codeToMsgMap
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

// okhttp3.Response 回调   注意：运行在子线程中
internal class ResponseCallback(
    // 调接口方
    private val client: ApiClient,

    // 响应码
    private val responseCode: Ref.IntRef,

    // 响应体
    private val responseBody: Ref.ObjectRef<String>,

    // 请求URL
    private val url: String,

    // call back
    private val callBack: (baseRsp: Any?) -> Unit,

    // 请求的参数和加密字符串
    private val pair: Pair<Any?, String?>
) : Callback {

    /**
     * Runs on an OkHttp worker thread, so the result reaches the caller only through the
     * main-looper posts below.
     */
    override fun onResponse(
        call: Call?,
        response: Response?
    ) {
        if (response != null) {
            // The raw HTTP status is stored first; the branches below replace it with a negative
            // code, but it stays 200 whenever the body parses, including when it parses to null.
            responseCode.element = response.code()
            // Reading the body as text consumes it; a null body throws NullPointerException here,
            // before any result is built or posted.
            responseBody.element = response.body()?.string() ?: throw NullPointerException()
            // 请求成功
            val rt: Any? = when (responseCode.element) {
                // not found
                404 -> {
                    // A 404 becomes internal code -3. The error BaseRsp is serialized and parsed
                    // back with the same untyped token used for server bodies.
                    responseCode.element = -3
                    BaseRsp<Any?>(
                        BaseRspCode.NotFound.value,
                        codeToMsgMap[-3] ?: error(""),
                        false,
                        "",
                        "",
                        null
                    ).run {
                        Serializer.gson.fromJson<Any?>(
                            Serializer.gson.toJson(this, BaseRspType3().type),
                            RawType4().type
                        )
                    }
                }
                // bad gateway
                502 -> {
                    // A 502 becomes -2 and takes the message stored under -2 in codeToMsgMap.
                    responseCode.element = -2
                    BaseRsp<Any?>(
                        BaseRspCode.NotFound.value,
                        codeToMsgMap[-2] ?: error(""),
                        false,
                        "",
                        "",
                        null
                    ).run {
                        Serializer.gson.fromJson<Any?>(
                            Serializer.gson.toJson(this, BaseRspType1().type),
                            RawType2().type
                        )
                    }
                }
                // 解析响应体
                200 -> {
                    try {
                        // When encryption is on, the decrypted text replaces the Ref contents, so
                        // the caller and the interceptor see plaintext; a decryption error falls
                        // into the catch as -4.
                        if (ApiConfig.instance.isEncrypt) {
                            // 解密响应体
                            responseBody.element = Utils.decryptDES(responseBody.element, "DES_KEY_")
                        }
                        // A body that is empty or the JSON literal null parses to null, which
                        // drops to the -9 fallback after the when.
                        Serializer.gson.fromJson<Any?>(responseBody.element, RawType5().type)
                    } catch (e: Exception) {
                        e.printStackTrace()
                        // Any decrypt or parse failure gives -4, and responseBody keeps whatever
                        // text it held when the failure happened.
                        responseCode.element = -4
                        // 转换response body失败
                        BaseRsp<Any?>(
                            BaseRspCode.ResolveResponseContentError.value,
                            codeToMsgMap[-4] ?: error(""),
                            false,
                            "",
                            "",
                            null
                        ).run {
                            Serializer.gson.fromJson<Any?>(
                                Serializer.gson.toJson(this, BaseRspType6().type),
                                RawType7().type
                            )
                        }
                    }
                }
                // 其他
                else -> {
                    // 未获取到依赖解析的请求结果
                    responseCode.element = -5
                    // Any other status, for example 500, becomes -5 with an empty body, so the
                    // original status and body are not passed on.
                    responseBody.element = ""
                    BaseRsp<Any?>(
                        BaseRspCode.ResolveResponseContentError.value,
                        codeToMsgMap[-5] ?: error(""),
                        false,
                        "",
                        "",
                        null
                    ).run {
                        Serializer.gson.fromJson<Any?>(
                            Serializer.gson.toJson(this, BaseRspType8().type),
                            RawType9().type
                        )
                    }
                }
            } ?: BaseRsp<Any?>(
                BaseRspCode.ResolveResponseContentError.value,
                codeToMsgMap[-9] ?: error(""),
                false,
                "",
                "",
                null
            ).run {
                // This is reached only when the when yields null, meaning a 200 body that parsed
                // to null; it uses the -9 message while responseCode stays 200.
                Serializer.gson.fromJson<Any?>(
                    Serializer.gson.toJson(this, BaseRspType10().type),
                    RawType11().type
                )
            }

            // The Runnable takes a snapshot of the code and body as they stand now, and callBack
            // then runs on the main thread.
            Handler(Looper.getMainLooper()).post(
                ResponseRunnable12(
                    url,
                    responseCode.element,
                    responseBody.element,
                    rt ?: throw NullPointerException(),
                    callBack
                )
            )
        } else {
            // 请求失败(响应码 == -6)
            val rt: Any? = BaseRsp<Any?>(
                BaseRspCode.SystemError.value,
                codeToMsgMap[-6] ?: error(""),
                false,
                "",
                "",
                null
            ).run {
                Serializer.gson.fromJson<Any?>(
                    Serializer.gson.toJson(this, BaseRspType13().type),
                    RawType14().type
                )
            }

            // On this path the Ref holders are not updated; -6 and an empty body go straight to
            // the Runnable.
            Handler(Looper.getMainLooper()).post(
                ResponseRunnable15(
                    url,
                    -6,
                    "",
                    rt,
                    callBack
                )
            )
        }
    }

    /**
     * Timeouts map to -7; every other IOException, for example a refused connection, maps to -8.
     */
    override fun onFailure(
        call: Call?,
        e: IOException?
    ) {
        val rt: Any? = when (e) {
            is TimeoutException, is SocketTimeoutException -> {
                // 请求超时
                responseCode.element = -7
                BaseRsp<Any?>(
                    BaseRspCode.Timeout.value,
                    codeToMsgMap[-7] ?: error(""),
                    false,
                    "",
                    "",
                    null
                ).run {
                    Serializer.gson.fromJson<Any?>(
                        Serializer.gson.toJson(this, BaseRspType16().type),
                        RawType17().type
                    )
                }
            }
            else -> {
                // 系统出错
                responseCode.element = -8
                BaseRsp<Any?>(
                    BaseRspCode.SystemError.value,
                    codeToMsgMap[-8] ?: error(""),
                    false,
                    "",
                    "",
                    null
                ).run {
                    Serializer.gson.fromJson<Any?>(
                        Serializer.gson.toJson(this, BaseRspType18().type),
                        RawType19().type
                    )
                }
            }
        }
        e?.printStackTrace()
        val requestErrorInterceptor = ApiConfig.instance.requestErrorInterceptor
        // The error interceptor gets the url, the request parameters, the encrypted string (or ""
        // when there is none) and the exception. A null exception throws here, so nothing is
        // posted.
        requestErrorInterceptor.invoke(
            url,
            pair.first,
            if (pair.second == null) "" else pair.second!!,
            e ?: throw NullPointerException()
        )
        // This post happens only after the interceptor returns, and it carries the code stored in
        // the Ref along with an empty body.
        Handler(Looper.getMainLooper()).post(
            ResponseRunnable20(
                url,
                responseCode.element,
                "",
                rt,
                callBack
            )
        )
    }
}
