/*
 * Turns the outcome of one OkHttp request into a BaseRsp<DataCollection>. It posts that result to
 * the main looper inside a RefreshCacheDataRunnable, together with the url, a status code, the
 * body text and callBack. A 200 body is decrypted when encryption is on, then parsed. The cases
 * 404, 502, any other status, a null response and transport failures each become a negative code,
 * with a message taken from ApiClient.codeToMsgMap. The code and the body are also written into
 * the responseCode and responseBody refs that the caller supplied. Each error result is built as
 * BaseRsp<String?> and then converted to the DataCollection type by a Gson serialize-then-parse
 * round trip.
 */
package news.client.apis

import android.os.Handler
import android.os.Looper

import com.google.gson.reflect.TypeToken

import java.io.IOException
import java.net.SocketTimeoutException
import java.util.concurrent.TimeoutException

import kotlin.jvm.internal.Ref

import news.client.enums.BaseRspCode
import news.client.infrastructure.ApiClient
import news.client.infrastructure.ApiConfig
import news.client.infrastructure.Serializer
import news.client.infrastructure.Utils
import news.client.models.BaseRsp

import okhttp3.Call
import okhttp3.Callback
import okhttp3.Response

// Negative response codes are client-side error codes whose messages come from ApiClient.codeToMsgMap.
class RefreshCacheDataCallback(
	private val apiClient: ApiClient,
	private val responseCode: Ref.IntRef,
	private val responseBody: Ref.ObjectRef<String>,
	private val url: String,
	private val callBack: (BaseRsp<DataCollection>) -> Unit,
	private val pair: Pair<String?, String?>
) : Callback {
	/**
	 * Runs on OkHttp's callback thread and only builds the result here; delivery happens later
	 * through the main-looper post.
	 */
	override fun onResponse(call: Call?, response: Response?) {
		var reBaseRsp: BaseRsp<DataCollection>? = null
		if (response != null) {
			responseCode.element = response.code()
			// string() consumes the body stream, so it is read exactly once here and later steps
			// work from responseBody.element.
			responseBody.element = response.body()?.string() ?: throw NullPointerException()
			// The raw HTTP code was stored first, and every branch except 200 overwrites it with a
			// negative client code; for example, a 404 leaves responseCode.element at -3.
			when (responseCode.element) {
				404 -> {
					responseCode.element = -3
					// If codeToMsgMap has no entry for -3, this throws IllegalStateException
					// instead of delivering a result.
					val notFoundBtBaseRsp =
						BaseRsp<String?>(
							BaseRspCode.NotFound.value, ApiClient.codeToMsgMap[-3] ?: throw IllegalStateException(""),
							false, "", "", null
						)
					// The round trip serializes as BaseRsp<String?> and parses as
					// BaseRsp<DataCollection>, so the fields the two types share arrive under the
					// type callBack expects.
					reBaseRsp = Serializer.gson.fromJson(
						Serializer.gson.toJson(
							notFoundBtBaseRsp, object : TypeToken<BaseRsp<String?>>() {}.type
						), object : TypeToken<BaseRsp<DataCollection>>() {
						}.type
					)
				}
				502 -> {
					// A 502 becomes -2, and the body read above is passed on unchanged, as it is
					// for a 404.
					responseCode.element = -2
					val badGatewayBaseRsp = BaseRsp<String?>(
						BaseRspCode.NotFound.value,
						ApiClient.codeToMsgMap[-2] ?: throw IllegalStateException(""),
						false, "", "", null
					)
					reBaseRsp = Serializer
						.gson
						.fromJson(
							Serializer.gson.toJson(
								badGatewayBaseRsp, object : TypeToken<BaseRsp<String?>>() {}.type
							),
							object : TypeToken<BaseRsp<DataCollection>>() {
							}.type
						)
				}
				200 -> {
					try {
						// With encryption on, the body is decrypted in place, so
						// responseBody.element afterwards holds the decrypted text and not the
						// text as received.
						if (ApiConfig.instance.isEncrypt) {
							responseBody.element = Utils.decryptDES(responseBody.element, "changeme")
						}
						reBaseRsp = Serializer.gson.fromJson(
							responseBody.element, object : TypeToken<BaseRsp<DataCollection>>() {}.type
						)
					} catch (ex: Exception) {
						// Any decrypt or parse exception ends up here as code -4; the body keeps
						// whatever value it held when the failure happened.
						ex.printStackTrace()
						responseCode.element = -4
						val badJsonBaseRsp = BaseRsp<String?>(
							BaseRspCode.ResolveResponseContentError.value,
							ApiClient.codeToMsgMap[-4] ?: throw IllegalStateException(""), false, "", "", null
						)
						reBaseRsp = Serializer
							.gson
							.fromJson(
								Serializer.gson.toJson(badJsonBaseRsp, object : TypeToken<BaseRsp<String?>>() {}.type),
								object : TypeToken<BaseRsp<DataCollection>>() {}.type
							)
					}
				}
				else -> {
					// Any other status, such as 500 or 301, becomes -5, and the body is cleared so
					// that no text is passed on.
					responseCode.element = -5
					responseBody.element = ""
					val badJsonBaseRsp =
						BaseRsp<String?>(
							BaseRspCode.ResolveResponseContentError.value,
							ApiClient.codeToMsgMap[-5] ?: throw IllegalStateException(""),
							false, "", "", null
						)
					reBaseRsp = Serializer
						.gson
						.fromJson(
							Serializer.gson.toJson(badJsonBaseRsp, object : TypeToken<BaseRsp<String?>>() {}.type),
							object : TypeToken<BaseRsp<DataCollection>>() {}.type
						)

				}
			}
			// Gson returns null for an empty or literal null JSON body, so a 200 response with
			// such a body falls through to the -9 message here.
			if (reBaseRsp == null) {
				val unknownRsp = BaseRsp<String?>(
					BaseRspCode.ResolveResponseContentError.value,
					ApiClient.codeToMsgMap[-9] ?: throw IllegalStateException(""), false, "", "", null
				)
				reBaseRsp = Serializer
					.gson
					.fromJson(
						Serializer.gson.toJson(
							unknownRsp, object : TypeToken<BaseRsp<String?>>() {}.type
						),
						object : TypeToken<BaseRsp<DataCollection>>() {}.type
					)
			}
			// The code and body handed over are the ref values left by the branch above, for
			// example -3 and the 404 body text.
			Handler(Looper.getMainLooper())
				.post(
					RefreshCacheDataRunnable(
						url, responseCode.element, responseBody.element, reBaseRsp ?: throw NullPointerException(),
						callBack
					)
				)
		} else {
			// A null response becomes code -6 with SystemError; the refs are not written in this
			// case, and an empty body goes to the runnable.
			reBaseRsp = Serializer
				.gson
				.fromJson(
					Serializer.gson.toJson(
						BaseRsp<String?>(
							BaseRspCode.SystemError.value,
							ApiClient.codeToMsgMap[-6] ?: throw IllegalStateException(""), false, "", "", null
						),
						object : TypeToken<BaseRsp<String?>>() {}.type
					),
					object : TypeToken<BaseRsp<DataCollection>>() {}.type
				)
			Handler(Looper.getMainLooper())
				.post(
					RefreshCacheDataRunnable(url, -6, "",
						reBaseRsp, callBack
					)
				)
		}
	}

	/**
	 * Timeouts map to -7 and everything else maps to -8; the error interceptor runs before the
	 * main-thread post, and responseBody is not touched.
	 */
	override fun onFailure(call: Call?, e: IOException?) {
		var reBaseRsp: BaseRsp<DataCollection>? = null
		// The cast to Any? lets the when test for TimeoutException, which is not an IOException
		// subtype; a SocketTimeoutException matches the second branch.
		when (e as Any?) {
			is TimeoutException -> {
				responseCode.element = -7
				val timeoutBaseRsp = BaseRsp<String?>(
					BaseRspCode.Timeout.value,
					ApiClient.codeToMsgMap[-7] ?: throw IllegalStateException(""),
					false, "", "", null
				)
				reBaseRsp = Serializer
					.gson
					.fromJson(
						Serializer.gson.toJson(timeoutBaseRsp, object : TypeToken<BaseRsp<String?>>() {}.type),
						object : TypeToken<BaseRsp<DataCollection>>() {}.type
					)
			}
			is SocketTimeoutException -> {
				responseCode.element = -7
				val timeoutBaseRsp = BaseRsp<String?>(
					BaseRspCode.Timeout.value,
					ApiClient.codeToMsgMap[-7] ?: throw IllegalStateException(""),
					false, "", "", null
				)
				reBaseRsp = Serializer
					.gson
					.fromJson(
						Serializer.gson.toJson(timeoutBaseRsp, object : TypeToken<BaseRsp<String?>>() {}.type),
						object : TypeToken<BaseRsp<DataCollection>>() {}.type
					)
			}
			else -> {
				// Any other IOException, and also a null e, lands here as -8.
				responseCode.element = -8
				val exceptionRsp = BaseRsp<String?>(
					BaseRspCode.SystemError.value,
					ApiClient.codeToMsgMap[-8] ?: throw IllegalStateException(""), false, "", "", null
				)
				reBaseRsp = Serializer
					.gson
					.fromJson(
						Serializer.gson.toJson(exceptionRsp, object : TypeToken<BaseRsp<String?>>() {}.type),
						object : TypeToken<BaseRsp<DataCollection>>() {}.type
					)
			}
		}
		e?.printStackTrace()
		// The interceptor receives the url, both pair strings with null turned into empty, and the
		// exception.
		ApiConfig
			.instance
			.requestErrorInterceptor
			.invoke(url, (pair.first ?: ""), if (pair.second == null) "" else pair.second ?: throw NullPointerException(), e ?: throw NullPointerException())
		// Every failure passes an empty body, together with the -7 or -8 code set above.
		Handler(Looper.getMainLooper())
			.post(
				RefreshCacheDataRunnable(
					url,
					responseCode.element,
					"",
					reBaseRsp,
					callBack
				)
			)
	}
}
