/*
 * Turns the outcome of an OkHttp call into a BaseRsp-style result and hands it to a callback on
 * the Android main thread. onResponse maps the HTTP status to a client-side code. It decrypts and
 * parses a 200 body, and builds a canned error response for 404, 502 and any other status. It also
 * falls back when parsing yields null or when no response arrives. onFailure does the same for I/O
 * errors, split into timeouts and the rest. Both write the outcome into the shared responseCode
 * and responseBody refs and then post to the main looper, where
 * ApiConfig.instance.responseBodyInterceptor must return true for callBack to run.
 */
package prinotix.client.infrastructure

import prinotix.client.enums.BaseRspCode
import prinotix.client.models.BaseRsp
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
 * The two Ref holders come from the creator and are mutated here, so whoever holds them sees the
 * final code and body. url and pair are only forwarded to the ApiConfig interceptors.
 */
internal class ApiClient588(private val apiClient:ApiClient,private val responseCode:Ref.IntRef,private val responseBody:Ref.ObjectRef<String?> ,private val url:String,private val callBack:(callback: Any?) -> Unit,private val pair:Pair<String, String?>) :
        Callback {
    /**
     * Runs on an OkHttp worker thread, and everything that reaches callers is deferred to the main
     * looper. When response is null the first chain is skipped, and the -6 branch at the end
     * supplies a SystemError response with an empty body.
     */
    override fun onResponse(call: Call?, response: Response?) {
        response?.let { rsp ->
            responseCode.element = rsp.code()
            // The body stream is read in full once here. Every later step works from responseBody,
            // which each branch may replace.
            responseBody.element = rsp.body()?.string()!!
            // Negative response codes are client-side codes whose messages come from ApiClient.codeToMsgMap
            when (responseCode.element) {
                200 -> {
                    try {
                        val str = responseBody.element!!.let {
                            // When encryption is on, the raw body is decrypted with
                            // Utils.decryptDES before parsing; otherwise it is parsed as received.
                            if (ApiConfig.instance.isEncrypt) {
                                Utils.decryptDES(
                                        it,
                                        "DES_KEY_PLACEHOLDER"
                                )
                            } else
                                it
                        }
                        // Storing the decrypted text means the interceptor later sees plaintext.
                        // If decryption throws, this line is skipped and responseBody keeps the
                        // raw encrypted body while the code becomes -4.
                        responseBody.element = str
                        // Parses into BaseRsp<*> through the anonymous TypeToken subclass, which
                        // keeps the generic type available at runtime.
                        object :
                                TypeToken<BaseRsp<*>>() {}.type.let { it1 ->
                            Serializer.gson.fromJson<Any?>(
                                    str,
                                    it1
                            )
                        }
                    } catch (exception: Exception) {
                        // Any failure in decryption or parsing lands here, so a 200 with
                        // unreadable content is reported as a client-side error rather than a
                        // success.
                        exception.printStackTrace()
                        responseCode.element = -4
                        object :
                                TypeToken<BaseRsp<*>>() {}.type.let { it1 ->
                            Serializer.gson.fromJson<Any?>(
                                    Serializer.gson.toJson(
                                            ApiClient.codeToMsgMap.get(-4).let {
                                                // Each canned response takes its message from
                                                // codeToMsgMap for the same negative code, and a
                                                // missing entry makes error("") throw
                                                // IllegalStateException. The BaseRsp is written to
                                                // JSON and read back through Serializer.gson rather
                                                // than passed on as built.
                                                BaseRsp<Any?>(
                                                        BaseRspCode.ResolveResponseContentError.value,
                                                        it ?: error(""),
                                                        false,
                                                        "",
                                                        "",
                                                        null
                                                )
                                            },
                                            it1
                                    ),
                                    object :
                                            TypeToken<Any>() {}.type
                            )
                        }
                    }
                }
                // Example: HTTP 404 sets the code to -3 and builds a response with
                // BaseRspCode.NotFound and the -3 message. responseBody is not cleared, so the
                // interceptor receives the server's own 404 body text.
                404 -> {
                    responseCode.element = -3
                    object :
                            TypeToken<BaseRsp<*>>() {}.type.let { it1 ->
                        Serializer.gson.fromJson<Any?>(
                                Serializer.gson.toJson(
                                        ApiClient.codeToMsgMap.get(-3).let {
                                            BaseRsp<Any?>(
                                                    BaseRspCode.NotFound.value,
                                                    it ?: error(""),
                                                    false,
                                                    "",
                                                    "",
                                                    null
                                            )
                                        },
                                        it1
                                ),
                                object :
                                        TypeToken<Any>() {}.type
                        )
                    }
                }
                // A 502 is mapped to -2, and as with 404 the raw body is kept for the interceptor.
                502 -> {
                    responseCode.element = -2
                    object :
                            TypeToken<BaseRsp<*>>() {}.type.let { it1 ->
                        Serializer.gson.fromJson<Any?>(
                                Serializer.gson.toJson(
                                        ApiClient.codeToMsgMap.get(-2).let {
                                            BaseRsp<Any?>(
                                                    BaseRspCode.NotFound.value,
                                                    it ?: error(""),
                                                    false,
                                                    "",
                                                    "",
                                                    null
                                            )
                                        },
                                        it1
                                ),
                                object :
                                        TypeToken<Any>() {}.type
                        )
                    }
                }
                else -> {
                    // Every other status, including other 2xx codes such as 204, becomes -5.
                    responseCode.element = -5
                    // Blanking the body means the interceptor gets an empty string instead of the
                    // server's text for these statuses.
                    responseBody.element = ""
                    object :
                            TypeToken<BaseRsp<*>>() {}.type.let { it1 ->
                        Serializer.gson.fromJson<Any?>(
                                Serializer.gson.toJson(
                                        ApiClient.codeToMsgMap.get(-5).let {
                                            BaseRsp<Any?>(
                                                    BaseRspCode.ResolveResponseContentError.value,
                                                    it
                                                            ?: error(""),
                                                    false,
                                                    "",
                                                    "",
                                                    null
                                            )
                                        },
                                        it1
                                ),
                                object :
                                        TypeToken<Any>() {}.type
                        )
                    }
                }
            }.let {
                // Covers a parse that returns null, for example a 200 whose body is empty, for
                // which Gson yields null. The -9 message is used, but responseCode stays 200
                // because it is not updated here.
                it
                        ?: object :
                        TypeToken<BaseRsp<*>>() {}.type.let { it1 ->
                    Serializer.gson.fromJson<Any?>(
                            Serializer.gson.toJson(
                                    ApiClient.codeToMsgMap.get(-9).let {
                                        BaseRsp<Any?>(
                                                BaseRspCode.ResolveResponseContentError.value,
                                                it ?: error(""),
                                                false,
                                                "",
                                                "",
                                                null
                                        )
                                    },
                                    it1
                            ),
                            object :
                                    TypeToken<Any>() {}.type
                    )
                }
            }!!
        }?.let { baseRsp ->
            val code = responseCode.element
            // Copying the ref values into locals fixes the code and body that the main-thread
            // lambda sees at posting time.
            val body = responseBody.element!!
            // Handler.post returns a Boolean, so this chain is non-null whenever response was
            // non-null. The elvis fallback below therefore runs only for a null response.
            Handler(Looper.getMainLooper()).post {
                // The interceptor acts as a gate: if it returns false, the result is dropped and
                // callBack is never invoked for this call.
                if (ApiConfig.instance.responseBodyInterceptor.invoke(url, code, body, baseRsp as BaseRsp<*>))
                    callBack.invoke(baseRsp)
            }
        } ?: object :
                TypeToken<BaseRsp<*>>() {}.type.let { it1 ->
            Serializer.gson.fromJson<Any?>(
                    Serializer.gson.toJson(
                            ApiClient.codeToMsgMap.get(-6).let {
                                BaseRsp<Any?>(
                                        BaseRspCode.SystemError.value,
                                        it ?: error(""),
                                        false,
                                        "",
                                        "",
                                        null
                                )
                            },
                            it1
                    ),
                    object :
                            TypeToken<Any>() {}.type
            )
        }.also { baseRsp ->
            Handler(Looper.getMainLooper()).post {
                // The null-response path passes -6 and an empty body literally and leaves
                // responseCode untouched.
                if (ApiConfig.instance.responseBodyInterceptor.invoke(url, -6, "", baseRsp as BaseRsp<*>))
                    callBack.invoke(baseRsp)
            }
        }
    }

    /**
     * Network-level failures never reach onResponse, and here the exception type alone decides the
     * code.
     */
    override fun onFailure(call: Call?, e: IOException?) {
        // Casting to Any? lets the when test against TimeoutException, which is not an IOException
        // subtype, alongside SocketTimeoutException.
        when (e as Any?) {
            is TimeoutException, is SocketTimeoutException -> {
                // Example: a read timeout raises SocketTimeoutException, giving code -7 with
                // BaseRspCode.Timeout, while a refused connection falls to the else branch as -8
                // with SystemError.
                responseCode.element = -7
                object :
                        TypeToken<BaseRsp<*>>() {}.type.let { it1 ->
                    Serializer.gson.fromJson<Any?>(
                            Serializer.gson.toJson(
                                    ApiClient.codeToMsgMap.get(-7).let {
                                        BaseRsp<Any?>(
                                                BaseRspCode.Timeout.value,
                                                it ?: error(""),
                                                false,
                                                "",
                                                "",
                                                null
                                        )
                                    },
                                    it1
                            ),
                            object :
                                    TypeToken<Any>() {}.type
                    )
                }
            }
            else -> {
                responseCode.element = -8
                object :
                        TypeToken<BaseRsp<*>>() {}.type.let { it1 ->
                    Serializer.gson.fromJson<Any?>(
                            Serializer.gson.toJson(
                                    ApiClient.codeToMsgMap.get(-8).let {
                                        BaseRsp<Any?>(
                                                BaseRspCode.SystemError.value,
                                                it ?: error(""),
                                                false,
                                                "",
                                                "",
                                                null
                                        )
                                    },
                                    it1
                            ),
                            object :
                                    TypeToken<Any>() {}.type
                    )
                }
            }
        }.apply {
            e?.printStackTrace()
            
            // The error interceptor runs on the calling thread before the main-thread post. It
            // receives url, both halves of pair with a null second replaced by "", and the
            // exception.
            ApiConfig.instance.requestErrorInterceptor.invoke(
                    url,
                    pair.first,
                    pair.second ?: "",
                    e!!
            )
            val code = responseCode.element
            // this is the BaseRsp built by the when, because apply keeps its receiver. Capturing
            // it and the code keeps the posted lambda independent of later writes to the refs.
            val baseRsp = this
            Handler(Looper.getMainLooper()).post {
                // Failures always report an empty body to the interceptor, and responseBody is
                // never written on this path.
                if (ApiConfig.instance.responseBodyInterceptor.invoke(url, code, "", baseRsp as BaseRsp<*>))
                    callBack.invoke(baseRsp)
            }
        }
    }
}
