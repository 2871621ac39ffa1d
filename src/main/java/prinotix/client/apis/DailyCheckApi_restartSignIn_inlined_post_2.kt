/*
 * Turns the outcome of an OkHttp call into a BaseRsp<SignInRsp> and passes it to callBack on the
 * Android main thread. It also writes the final status into the shared responseCode and
 * responseBody holders. A successful reply is decrypted if needed and then parsed. Every other
 * outcome gets a negative local code and a failure object built by emptyRsp. emptyRsp round-trips
 * through Gson with the _2_8 and _2_9 tokens, so the callback receives the same type on failure as
 * on success.
 */
package prinotix.client.apis

import prinotix.client.enums.BaseRspCode
import prinotix.client.infrastructure.ApiClient
import prinotix.client.infrastructure.ApiConfig
import prinotix.client.infrastructure.Serializer
import prinotix.client.infrastructure.Utils
import prinotix.client.models.BaseRsp
import prinotix.client.models.SignInRsp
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
 * responseCode and responseBody are Ref holders shared with whoever created this callback.
 * pair.first must be a String because onFailure casts it.
 */
class DailyCheckApi_restartSignIn_inlined_post_2 (
	private val apiClient: ApiClient,
	private val responseCode: Ref.IntRef,
	private val responseBody: Ref.ObjectRef<Any?>,
	private val url: String,
	private val callBack: Function1<Any?, Unit>,
	private val pair: Pair<Any?, String?>
) : Callback {
	override fun onResponse(call: Call?, response: Response?) {
		var rsp: Any? = null

		if (response == null) {
			rsp = emptyRsp(BaseRspCode.SystemError, -6)
			Handler(Looper.getMainLooper()).post {  callBack(rsp)   }
			return
		}

		responseCode.element = response.code()
		// The body is read once into a string. A null body throws here, so no callback is posted.
		responseBody.element = response.body()?.string() ?: throw NullPointerException()

		// For example, a 500 reply falls into else: it gets code -5, and its body is cleared to an
		// empty string.
		when (responseCode.element) {
			200 -> {
				try {
					if (ApiConfig.instance.isEncrypt) {//对称加密
						responseBody.element = Utils.decryptDES(responseBody.element as String, "DES_KEY_PLACEHOLDER")
					}
					rsp = Serializer.gson.fromJson(responseBody.element as String, object : TypeToken<BaseRsp<SignInRsp> >() {}.type)
				} catch(e: Exception) {
					e.printStackTrace()
					// A decrypt or parse failure overwrites the 200 with -4.
					responseCode.element = -4
					rsp = emptyRsp(BaseRspCode.ResolveResponseContentError, -4)
				}
			}
			404 -> {
				responseCode.element = -3
				rsp = emptyRsp(BaseRspCode.NotFound, -3)
			}
			502 -> {
				responseCode.element = -2
				rsp = emptyRsp(BaseRspCode.NotFound, -2)
			}
			else -> {
				responseCode.element = -5
				responseBody.element = ""
				rsp = emptyRsp(BaseRspCode.ResolveResponseContentError, -5)
			}
		}

		// Gson returns null for an empty body, so an empty 200 reply ends up as -9.
		if (rsp == null) {
			rsp = emptyRsp(BaseRspCode.ResolveResponseContentError, -9)
		}
		
		Handler(Looper.getMainLooper()).post {  callBack(rsp!!)   }
	}

	override fun onFailure(call: Call?, e: IOException?) {
        var rsp: Any? = null
		// Timeouts map to -7; any other I/O failure maps to -8. In both cases the error
		// interceptor runs before the callback.
		if (e is TimeoutException || e is SocketTimeoutException) {//超时
			responseCode.element = -7
			rsp = emptyRsp(BaseRspCode.Timeout, -7)
		} else {
			responseCode.element = -8
			rsp = emptyRsp(BaseRspCode.SystemError, -8)
		}
		e?.printStackTrace()
		
		ApiConfig.instance.requestErrorInterceptor(url, pair.first as String, pair.second ?: "", e!!)
		
    	Handler(Looper.getMainLooper()).post {  callBack(rsp)   }
	}

	// Builds a failed response carrying the given code and the message registered for msgKey
	private fun emptyRsp(code: BaseRspCode, msgKey: Int): Any? {
		// The message comes from ApiClient.codeToMsgMap. A msgKey with no entry throws
		// IllegalStateException.
		val baseReq = BaseRsp<Any?>(code.value, ApiClient.codeToMsgMap[msgKey] ?: error(""), false, "", "", null)
		// The object is serialized as BaseRsp<*> and parsed back as BaseRsp<SignInRsp>, so
		// failures match the success type.
		val jsonType = DailyCheckApi_restartSignIn_inlined_post_2_8().type
		val json = Serializer.gson.toJson(baseReq, jsonType)
		return Serializer.gson.fromJson(json, DailyCheckApi_restartSignIn_inlined_post_2_9().type)
	}
}
