/*
 * Handles the asynchronous OkHttp result of a daily-check POST and turns the outcome into a
 * BaseRsp delivered on the Android main thread. onResponse maps the HTTP status to a client code:
 * 200 is parsed, 502 becomes -2, 404 becomes -3, any other status -5, and a null response -6. It
 * then posts a runnable carrying the url, code, body and result. onFailure maps timeouts to -7 and
 * other I/O errors to -8, and reports the error to the ApiConfig interceptor before posting.
 * Status code and body are written into the Ref holders passed in, so the caller shares what the
 * callback ended with.
 */
package prinotix.client.apis

import prinotix.client.enums.BaseRspCode
import prinotix.client.infrastructure.ApiClient
import prinotix.client.infrastructure.ApiConfig
import prinotix.client.infrastructure.Serializer
import prinotix.client.infrastructure.Utils
import prinotix.client.models.BaseRsp
import prinotix.client.models.DailyCheckDTO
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

class DailyCheckWatchVideoPost2Callback(
	private val client: ApiClient,
	private val responseCode: Ref.IntRef,
	private val responseBody: Ref.ObjectRef<String>,
	private val url: String,
	private val callBack: (Any?) -> Unit,
	private val pair: Pair<*, *>,
) : Callback {
	override fun onResponse(call: Call?, response: Response?) {
		response?.let {
			responseCode.element = response.code()
			// A null body throws here, before any status mapping, so no runnable is posted for it.
			responseBody.element = response.body()?.string() ?: throw NullPointerException()
			var res: Any? = null
			// HTTP status codes are mapped to the client's negative error codes
			when (responseCode.element) {
				200 -> {
					try {
						// Decryption runs before parsing, so a DES failure is caught below and
						// reported as -4 like a JSON error.
						if (ApiConfig.instance.isEncrypt) {
							responseBody.element = Utils.decryptDES(responseBody.element, "CHANGEME")
						}
						// Gson returns null for an empty body, which leaves res null and hands the
						// case to the -9 fallback while the code stays 200.
						res = Serializer.gson.fromJson<BaseRsp<List<DailyCheckDTO>>>(responseBody.element, object : TypeToken<BaseRsp<List<DailyCheckDTO>>>() {}.type)
					} catch (e: Exception) {
						e.printStackTrace()
						responseCode.element = -4
						// The error BaseRsp is serialized and re-parsed into the list-typed
						// response so res has the same shape as a success; a missing -4 message
						// entry throws IllegalStateException.
						res = Serializer.gson.fromJson(Serializer.gson.toJson(BaseRsp(BaseRspCode.ResolveResponseContentError.value, ApiClient.getCodeToMsgMap()[-4] ?: throw IllegalStateException("".toString()), false, "", "", null), object : TypeToken<BaseRsp<*>>() {}.type), object : TypeToken<BaseRsp<List<DailyCheckDTO>>>() {}.type)
					}

				}

				502 -> {
					responseCode.element = -2
					// A 502 is reported with the NotFound code value and the -2 message.
					res = Serializer.gson.fromJson(Serializer.gson.toJson(BaseRsp(BaseRspCode.NotFound.value, ApiClient.getCodeToMsgMap()[-2] ?: throw IllegalStateException("".toString()), false, "", "", null), object : TypeToken<BaseRsp<*>>() {}.type), object : TypeToken<BaseRsp<List<DailyCheckDTO>>>() {}.type)
				}

				404 -> {
					responseCode.element = -3
					res = Serializer.gson.fromJson(Serializer.gson.toJson(BaseRsp(BaseRspCode.NotFound.value, ApiClient.getCodeToMsgMap()[-3] ?: throw IllegalStateException("".toString()), false, "", "", null), object : TypeToken<BaseRsp<*>>() {}.type), object : TypeToken<BaseRsp<List<DailyCheckDTO>>>() {}.type)
				}

				else -> {
					responseCode.element = -5
					// The body is cleared so the posted runnable receives "" rather than the
					// unexpected payload.
					responseBody.element = ""
					res = Serializer.gson.fromJson(Serializer.gson.toJson(BaseRsp(BaseRspCode.ResolveResponseContentError.value, ApiClient.getCodeToMsgMap()[-5] ?: throw IllegalStateException("".toString()), false, "", "", null), object : TypeToken<BaseRsp<*>>() {}.type), object : TypeToken<BaseRsp<List<DailyCheckDTO>>>() {}.type)
				}
			}

			// Only reached as null after a 200 whose parse produced null; other branches always
			// assign res.
			res = res ?: Serializer.gson.fromJson(Serializer.gson.toJson(BaseRsp(BaseRspCode.ResolveResponseContentError.value, ApiClient.getCodeToMsgMap()[-9] ?: throw IllegalStateException("".toString()), false, "", "", null), object : TypeToken<BaseRsp<*>>() {}.type), object : TypeToken<BaseRsp<*>>() {}.type)
			// OkHttp calls back on a background thread, so the result is handed to the main looper
			// before user code runs.
			Handler(Looper.getMainLooper()).post(DailyCheckWatchVideoPost2Runnable12(url, responseCode.element, responseBody.element, res ?: throw NullPointerException(), callBack))
		} ?: run {
			// A null Response is treated as a system error with code -6 and an empty body.
			Handler(Looper.getMainLooper()).post(DailyCheckWatchVideoPost2Runnable15(url, -6, "", Serializer.gson.fromJson(Serializer.gson.toJson(BaseRsp(BaseRspCode.SystemError.value, ApiClient.getCodeToMsgMap()[-6] ?: throw IllegalStateException("".toString()), false, "", "", null), object : TypeToken<BaseRsp<*>>() {}.type), object : TypeToken<BaseRsp<*>>() {}.type)
				, callBack))

		}
	}

	override fun onFailure(call: Call?, e: IOException?) {
		var res: Any? = null
		// Both timeout exception types collapse into -7; every other IOException becomes -8.
		if (e is TimeoutException || e is SocketTimeoutException) {
			responseCode.element = -7
			res = Serializer.gson.fromJson(Serializer.gson.toJson(BaseRsp(BaseRspCode.Timeout.value, ApiClient.getCodeToMsgMap()[-7] ?: throw IllegalStateException("".toString()), false, "", "", null), object : TypeToken<BaseRsp<*>>() {}.type), object : TypeToken<BaseRsp<*>>() {}.type)
		} else {
			responseCode.element = -8
			res = Serializer.gson.fromJson(Serializer.gson.toJson(BaseRsp(BaseRspCode.SystemError.value, ApiClient.getCodeToMsgMap()[-8] ?: throw IllegalStateException("".toString()), false, "", "", null), object : TypeToken<BaseRsp<*>>() {}.type), object : TypeToken<BaseRsp<*>>() {}.type)
		}

		e?.printStackTrace()
		// pair.first must be a String; a null second becomes "", and a null exception throws here.
		ApiConfig.instance.requestErrorInterceptor(url, pair.first as String, pair.second as String? ?: "", e ?: throw NullPointerException())
		// Copied to a local so the posted lambda uses the code set above, not a later value
		// written into the shared Ref.
		val code = responseCode.element
		Handler(Looper.getMainLooper()).post {
			// The callback fires only when the body interceptor returns true; failures always pass
			// an empty body.
			if (ApiConfig.instance.responseBodyInterceptor(url, code, "", res as BaseRsp<*>)) {
				callBack(res as? BaseRsp<*>)
			}

		}
	}

}
