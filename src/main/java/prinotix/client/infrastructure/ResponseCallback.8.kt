/*
 * Turns an OkHttp result into a value of T and hands it to a callback on the Android main thread.
 * onResponse stores the status and body in the shared Ref holders and parses a 200 body,
 * decrypting it first when ApiConfig.instance.isEncrypt is set. Other statuses and failed parses
 * instead produce a BaseRsp with a negative local code and a message from ApiClient.codeToMsgMap,
 * converted to T by a JSON round trip. onFailure builds the same kind of fallback for I/O errors
 * and also reports the exception to requestErrorInterceptor. Results are delivered by posting a
 * ResponseDispatcher runnable to the main looper.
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
 * responseCode and responseBody are Ref holders passed in from outside and overwritten here, so
 * afterwards they hold the local code and the body actually used. pair is only forwarded to the
 * error interceptor.
 */
class ResponseCallback<T>(private val client: ApiClient, private val responseCode: Ref.IntRef, private val responseBody: Ref.ObjectRef<String>, private val url: String, private val callBack: (T) -> Unit, private val pair: kotlin.Pair<Any, String?>) : Callback {
    override fun onResponse(call: Call?, response: Response?) {
        run {
            if (response != null) {
                responseCode.element = response.code()
                // t is assigned in every when branch below; the body is read once just before, and
                // a missing body throws NullPointerException.
                var t: T?
                responseBody.element = response.body()?.string() ?: throw NullPointerException()
                when (responseCode.element) {
                    200 -> {
                        try {
                            if (ApiConfig.instance.isEncrypt) {
                                // The decrypted text replaces responseBody, so the dispatcher and
                                // the Ref holder see the decrypted text.
                                responseBody.element = Utils.decryptDES(responseBody.element, "CHANGEME")
                            }
                            t = Serializer.gson.fromJson(responseBody.element, object : TypeToken<T>() {
                            }.type)
                        } catch (e: Exception) {
                            // Any exception from decrypting or parsing maps to -4 with
                            // ResolveResponseContentError.
                            e.printStackTrace()
                            responseCode.element = -4
                            // A code missing from codeToMsgMap makes error("") throw
                            // IllegalStateException, so every local code used here needs an entry.
                            val baseRsp: BaseRsp<T> = BaseRsp(BaseRspCode.ResolveResponseContentError.value, ApiClient.codeToMsgMap[-4]
                                    ?: error(""), false, "", "", null)
                            // Serialize as BaseRsp<T>, then parse back as T, so the fallback has
                            // type T; the dispatchers later cast it to BaseRsp<*>.
                            t = Serializer.gson.fromJson(Serializer.gson.toJson(baseRsp, object : TypeToken<BaseRsp<T>>() {
                            }.type), object : TypeToken<T?>() {
                            }.type)
                        }
                    }
                    // 502 becomes -2 and 404 becomes -3; both use the NotFound enum code and
                    // differ only in message.
                    502 -> {
                        responseCode.element = -2
                        val baseRsp: BaseRsp<T> = BaseRsp(BaseRspCode.NotFound.value, ApiClient.codeToMsgMap[-2]
                                ?: error(""), false, "", "", null)
                        t = Serializer.gson.fromJson(Serializer.gson.toJson(baseRsp, object : TypeToken<BaseRsp<T>>() {
                        }.type), object : TypeToken<T?>() {
                        }.type)
                    }
                    404 -> {
                        responseCode.element = -3
                        val baseRsp: BaseRsp<T> = BaseRsp(BaseRspCode.NotFound.value, ApiClient.codeToMsgMap[-3]
                                ?: error(""), false, "", "", null)
                        t = Serializer.gson.fromJson(Serializer.gson.toJson(baseRsp, object : TypeToken<BaseRsp<T>>() {
                        }.type), object : TypeToken<T?>() {
                        }.type)
                    }
                    else -> {
                        // Any other status, e.g. 500 or 201, becomes -5 and the body is cleared to
                        // "".
                        responseCode.element = -5
                        responseBody.element = ""
                        val baseRsp: BaseRsp<T> = BaseRsp(BaseRspCode.ResolveResponseContentError.value, ApiClient.codeToMsgMap[-5]
                                ?: error(""), false, "", "", null)
                        t = Serializer.gson.fromJson(Serializer.gson.toJson(baseRsp, object : TypeToken<BaseRsp<T>>() {
                        }.type), object : TypeToken<T?>() {
                        }.type)
                    }
                }
                // Gson returns null for an empty 200 body, which falls here with message -9 while
                // responseCode stays 200.
                if (t == null) {
                    val baseRsp: BaseRsp<T> = BaseRsp(BaseRspCode.ResolveResponseContentError.value, ApiClient.codeToMsgMap[-9]
                            ?: error(""), false, "", "", null)
                    t = Serializer.gson.fromJson(Serializer.gson.toJson(baseRsp, object : TypeToken<BaseRsp<T>>() {
                    }.type), object : TypeToken<T?>() {
                    }.type)
                }
                Handler(Looper.getMainLooper()).post(ResponseDispatcherA(url, responseCode.element, responseBody.element, t ?: throw NullPointerException(), callBack))
            } else {
                // With a null Response no status exists; -6/SystemError is sent with an empty body
                // and the Ref holders are left unchanged.
                val baseRsp: BaseRsp<T> = BaseRsp(BaseRspCode.SystemError.value, ApiClient.codeToMsgMap[-6]
                        ?: error(""), false, "", "", null)
                val responseResultFallback: T = Serializer.gson.fromJson(Serializer.gson.toJson(baseRsp, object : TypeToken<BaseRsp<T>>() {
                }.type), object : TypeToken<T?>() {
                }.type)
                Handler(Looper.getMainLooper()).post(ResponseDispatcherB(url, -6, "", responseResultFallback, callBack))
            }
        }
    }

    override fun onFailure(call: Call?, e: IOException?) {
        val responseResultFallback: T
        // Only timeout exceptions map to -7/Timeout; every other IOException becomes
        // -8/SystemError.
        if (e is TimeoutException || e is SocketTimeoutException) {
            responseCode.element = -7
            val baseRsp: BaseRsp<T> = BaseRsp(BaseRspCode.Timeout.value, ApiClient.codeToMsgMap[-7]
                    ?: error(""), false, "", "", null)
            responseResultFallback = Serializer.gson.fromJson(Serializer.gson.toJson(baseRsp, object : TypeToken<BaseRsp<T>>() {
            }.type), object : TypeToken<T?>() {
            }.type)
        } else {
            responseCode.element = -8
            val baseRsp: BaseRsp<T> = BaseRsp(BaseRspCode.SystemError.value, ApiClient.codeToMsgMap[-8]
                    ?: error(""), false, "", "", null)
            responseResultFallback = Serializer.gson.fromJson(Serializer.gson.toJson(baseRsp, object : TypeToken<BaseRsp<T>>() {
            }.type), object : TypeToken<T?>() {
            }.type)
        }
        e?.printStackTrace()
        // The interceptor runs before dispatch; a null exception throws here, so nothing is posted
        // then.
        ApiConfig.instance.requestErrorInterceptor(url, pair.first, pair.second
                ?: "", e ?: throw NullPointerException())
        // An empty body is passed because no response was read on this path.
        Handler(Looper.getMainLooper()).post(ResponseDispatcherC(url, responseCode.element, "", responseResultFallback, callBack))
    }
}
