/*
 * Turns the outcome of an OkHttp call into a BaseRsp and hands it to a callback on the Android
 * main thread. onResponse parses a 200 body, DES-decrypting it first when ApiConfig says so, and
 * maps other statuses, parse failures and a missing response to synthetic BaseRsp values.
 * onFailure does the same for I/O errors and also notifies the configured request error
 * interceptor. Every synthetic response looks up its message in ApiClient.codeToMsgMap by a
 * negative code, and a missing entry throws IllegalStateException.
 */
package prinotix.client.apis

import prinotix.client.enums.BaseRspCode
import prinotix.client.infrastructure.ApiClient
import prinotix.client.infrastructure.ApiConfig
import prinotix.client.infrastructure.Serializer
import prinotix.client.infrastructure.Utils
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
 * responseCode and responseBody are Ref holders shared with the caller, so the values written here
 * stay visible outside this callback; pair carries the values forwarded to the error interceptor.
 */
class ActivitiesApiOpenSystemNoticeInlinedPost2(private val client: ApiClient, private val responseCode: Ref.IntRef, private val responseBody: Ref.ObjectRef<String>, private val url: String, private val callBack: (Any?) -> Unit, private val pair: Pair<Any?, String?>) : Callback {

    override fun onResponse(call: Call?, response: Response?) {
        if (null != response) {
            responseCode.element = response.code()
            // Reading the body as a string consumes it; a null body throws here instead of
            // reaching the status mapping below.
            responseBody.element = response.body()?.string() ?: throw NullPointerException()
            // Maps the HTTP status to a BaseRsp; for example a 404 sets responseCode to -3 and
            // yields a NotFound response with the message stored under -3.
            val respResult = when (responseCode.element) {
            200 -> {
						try {
					// Decryption runs before parsing and overwrites responseBody, so the caller
					// sees the decrypted text.
					if(ApiConfig.instance.isEncrypt) {
		                responseBody.element = Utils.decryptDES(responseBody.element, "DES_KEY_PLACEHOLDER")
					}
                    Serializer.gson.fromJson(
                        responseBody.element,
                        object : TypeToken<BaseRsp<*>>() {}.type) as BaseRsp<*>?
            } catch (e : Exception){
                        e.printStackTrace()
                        // A decrypt or JSON failure is reported as code -4 instead of escaping the
                        // OkHttp callback.
                        responseCode.element = -4
                        val resp = BaseRsp<Unit>(BaseRspCode.ResolveResponseContentError.value, ApiClient.codeToMsgMap[responseCode.element] ?: throw IllegalStateException(""), false,"","",null)
                        // Writing the BaseRsp<Unit> to JSON and reading it back as BaseRsp<Any>
                        // gives the result the type the other synthetic responses use.
                        Serializer.gson.fromJson(Serializer.gson.toJson(resp, object : TypeToken<BaseRsp<Unit>>() {}.type) , object : TypeToken<BaseRsp<Any>>(){}.type) as BaseRsp<Any>?
                    }
                }
            404 -> {
            responseCode.element = -3
                val resp = BaseRsp<Unit>(BaseRspCode.NotFound.value, ApiClient.codeToMsgMap[responseCode.element] ?: throw IllegalStateException(""), false,"","",null)
                Serializer.gson.fromJson(Serializer.gson.toJson(resp, object : TypeToken<BaseRsp<Unit>>() {}.type) , object : TypeToken<BaseRsp<Any>>(){}.type) as BaseRsp<Any>?
            }
            502 -> {
            responseCode.element = -2
                val resp = BaseRsp<Unit>(BaseRspCode.NotFound.value, ApiClient.codeToMsgMap[responseCode.element] ?: throw IllegalStateException(""), false,"","",null)
                Serializer.gson.fromJson(Serializer.gson.toJson(resp, object : TypeToken<BaseRsp<Unit>>() {}.type) , object : TypeToken<BaseRsp<Any>>(){}.type) as BaseRsp<Any>?
            }
            else -> {
            // Any other status, including 2xx codes other than 200, becomes -5 and clears
            // responseBody.
            responseCode.element = -5
            responseBody.element = ""
                val resp = BaseRsp<Unit>(BaseRspCode.ResolveResponseContentError.value, ApiClient.codeToMsgMap[responseCode.element] ?: throw IllegalStateException(""), false,"","",null)
                Serializer.gson.fromJson(Serializer.gson.toJson(resp, object : TypeToken<BaseRsp<Unit>>() {}.type) , object : TypeToken<BaseRsp<Any>>(){}.type) as BaseRsp<Any>?
            }
        } ?: run {
			// The body deserialized to null: report it as an unreadable response
			val resp = BaseRsp<Unit>(BaseRspCode.ResolveResponseContentError.value, ApiClient.codeToMsgMap[-9] ?: throw IllegalStateException(""), false,"","",null)
			Serializer.gson.fromJson(Serializer.gson.toJson(resp, object : TypeToken<BaseRsp<Unit>>() {}.type) , object : TypeToken<BaseRsp<Any>>(){}.type) as BaseRsp<Any>?
        }
            // Posting to the main looper lets the callback touch UI; it runs after onResponse has
            // returned.
            Handler(Looper.getMainLooper()).post(Runnable {
                callBack(
                    respResult
                )
            })
        }
        else {
			// A null response is reported as a system error with the message under -6;
			// responseCode is not changed.
			val resp = BaseRsp<Unit>(BaseRspCode.SystemError.value, ApiClient.codeToMsgMap[-6] ?: throw IllegalStateException(""), false,"","",null)
			val respResult = Serializer.gson.fromJson(Serializer.gson.toJson(resp, object : TypeToken<BaseRsp<Unit>>() {}.type) , object : TypeToken<BaseRsp<Any>>(){}.type) as BaseRsp<Any>?
			Handler(Looper.getMainLooper()).post(Runnable {
				callBack(
					respResult
				)
			})
		}
    }

    /**
     * Splits network failures into timeouts (-7, Timeout) and everything else (-8, SystemError).
     */
    override fun onFailure(call: Call?, e: IOException?) {
		val respResult = if((e as Any?) is TimeoutException || e is SocketTimeoutException) {
            responseCode.element = -7
			val resp = BaseRsp<Unit>(BaseRspCode.Timeout.value, ApiClient.codeToMsgMap[responseCode.element] ?: throw IllegalStateException(""), false,"","",null)
			Serializer.gson.fromJson(Serializer.gson.toJson(resp, object : TypeToken<BaseRsp<Unit>>() {}.type) , object : TypeToken<BaseRsp<Any>>(){}.type) as BaseRsp<Any>?
            } else {
            responseCode.element = -8
			val resp = BaseRsp<Unit>(BaseRspCode.SystemError.value, ApiClient.codeToMsgMap[responseCode.element] ?: throw IllegalStateException(""), false,"","",null)
			Serializer.gson.fromJson(Serializer.gson.toJson(resp, object : TypeToken<BaseRsp<Unit>>() {}.type) , object : TypeToken<BaseRsp<Any>>(){}.type) as BaseRsp<Any>?
        }.also {
            e?.printStackTrace()
            // The interceptor receives the url, pair.first as a String, pair.second or an empty
            // string, and the exception.
            ApiConfig.instance.requestErrorInterceptor.invoke(url, pair.first as String, pair.second?:"", e?:throw NullPointerException())
        }
		Handler(Looper.getMainLooper()).post(Runnable {
			callBack(
				respResult
			)
		})
    }
}
