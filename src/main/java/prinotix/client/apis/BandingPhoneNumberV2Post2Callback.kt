/*
 * Turns the outcome of one OkHttp call into a BaseRsp and hands it to a callback on the Android
 * main thread. onResponse first records the status and body into the shared Ref holders. It then
 * decrypts and parses a 200 body. Any other status, a parse failure or a null parse is replaced by
 * a built failure response carrying a negative internal code. onFailure does the same for
 * transport errors, after first reporting the exception to the request-error interceptor. In every
 * path, delivery goes through ApiConfig's responseBodyInterceptor, and the callback runs only if
 * that interceptor returns true.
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
 * responseCode and responseBody are Ref holders passed in from outside, and this callback
 * overwrites them so their values match what the interceptors receive. pair supplies the two
 * values given to the request-error interceptor on failure: the first must be a String, and the
 * second a String or null.
 */
class BandingPhoneNumberV2Post2Callback(
                										private val apiClient: ApiClient,
                										private val responseCode: Ref.IntRef,
                										private val responseBody: Ref.ObjectRef<String>,
                										private val url: String,
                										private val callBack: (kotlin.Any?) -> Unit,
                										private val pair: Pair<Any?, Any?, >
                    ) : Callback {

                            /**
                             * Runs on whichever thread OkHttp calls back on, so all parsing
                             * happens here and only the interceptor and callback move to the main
                             * looper. A null response is treated as a system error with internal
                             * code -6.
                             */
                            override fun onResponse(call: Call?, response: Response?) {
												if (response != null) {
												    responseCode.element = response.code()
												    // An OkHttp body can be read only once, so it is
												    // stored in the Ref and every later step works from
												    // that string.
												    responseBody.element = response.body()?.string()!!

												    // HTTP status codes other than 200 are mapped to internal negative error codes
												    val baseRsp: BaseRsp<*>? = when (responseCode.element) {
				
												        // Only exactly 200 counts as success; other 2xx
												        // codes such as 204 fall to the else branch and
												        // become -5.
												        200 -> {
												            try {
												                // When the global encrypt flag is set, the body goes
												                // through Utils.decryptDES before JSON parsing, and
												                // the Ref then holds the decrypted text, which is
												                // what the interceptor later sees.
												                if (ApiConfig.instance.isEncrypt) {
												                    responseBody.element = Utils.decryptDES(responseBody.element, "DES_KEY_PLACEHOLDER")
												                }

												                // Gson returns null for an empty body, and the null
												                // check below turns that into a -9 failure response.
												                Serializer.gson.fromJson<BaseRsp<Any?>?>(
												                    responseBody.element, object : TypeToken<BaseRsp<Any?>?>() {}.type
												                )
												            } catch (e: Exception) {
												                // Any decryption or JSON error lands here: the
												                // status in the Ref is replaced by -4, and a failure
												                // response with ResolveResponseContentError and the
												                // -4 message is built instead.
												                e.printStackTrace()
												                responseCode.element = -4
												                // Each built response is serialized and parsed back
												                // through Gson, which yields a BaseRsp<Any?> of the
												                // same shape as a server reply. codeToMsgMap must
												                // hold an entry for the internal code, otherwise
												                // error throws IllegalStateException.
												                Serializer.gson.fromJson<BaseRsp<*>?>(
												                    Serializer.gson.toJson(
												                        BaseRsp<Any?>(
												                            code = BaseRspCode.ResolveResponseContentError.value,
												                            (ApiClient.codeToMsgMap[-4] ?: error("")),
												                            isSuccessful = false,
												                            traceId = "",
												                            responseAt = "",
												                            result = null
												                        ), object : TypeToken<BaseRsp<*>?>() {}.type
												                    ), object : TypeToken<BaseRsp<Any?>?>() {}.type
												                )
												            }
												        }
				
												        // A 404 becomes internal code -3 with a NotFound
												        // response; the raw body stays in the Ref and is
												        // still passed to the interceptor.
												        404 -> {
												            responseCode.element = -3
												            Serializer.gson.fromJson<BaseRsp<*>?>(
												                Serializer.gson.toJson(
												                    BaseRsp<Any?>(
												                        code = BaseRspCode.NotFound.value,
												                        (ApiClient.codeToMsgMap[-3] ?: error("")),
												                        isSuccessful = false,
												                        traceId = "",
												                        responseAt = "",
												                        result = null
												                    ), object : TypeToken<BaseRsp<*>?>() {}.type
												                ), object : TypeToken<BaseRsp<Any?>?>() {}.type
												            )
												        }
				
				
				
				                                        // A 502 becomes internal code -2, and the raw body
				                                        // is kept as for 404.
				                                        502 -> {
				                                            responseCode.element = -2
				                                            Serializer.gson.fromJson<BaseRsp<*>?>(
				                                                Serializer.gson.toJson(
				                                                    BaseRsp<Any?>(
				                                                        code = BaseRspCode.NotFound.value,
				                                                        (ApiClient.codeToMsgMap[-2] ?: error("")),
				                                                        isSuccessful = false,
				                                                        traceId = "",
				                                                        responseAt = "",
				                                                        result = null
				                                                    ), object : TypeToken<BaseRsp<*>?>() {}.type
				                                                ), object : TypeToken<BaseRsp<Any?>?>() {}.type
				                                            )
				                                        }
				
				                                        else -> {
				                                            // Any other status, for example 500 or 204, becomes
				                                            // -5, and the body is blanked so the interceptor
				                                            // receives an empty string rather than the server's
				                                            // text.
				                                            responseCode.element = -5
				                                            responseBody.element = ""
				                                            Serializer.gson.fromJson<BaseRsp<*>?>(
				                                                Serializer.gson.toJson(
				                                                    BaseRsp<Any?>(
				                                                        code = BaseRspCode.ResolveResponseContentError.value,
				                                                        (ApiClient.codeToMsgMap[-5] ?: error("")),
				                                                        isSuccessful = false,
				                                                        traceId = "",
				                                                        responseAt = "",
				                                                        result = null
				                                                    ), object : TypeToken<BaseRsp<*>?>() {}.type
				                                                ), object : TypeToken<BaseRsp<Any?>?>() {}.type
				                                            )
				                                        }
				                                    }

												    // A body that deserializes to null is reported as a parse error
												    val finalRsp: BaseRsp<*> = (if (baseRsp == null) {
												        // This case only arises from a 200 whose body parsed
												        // to null, so the Ref still holds 200 and the
												        // interceptor gets status 200 together with this -9
												        // failure response.
												        Serializer.gson.fromJson<BaseRsp<*>?>(
												            Serializer.gson.toJson(
												                BaseRsp<Any?>(
												                    code = BaseRspCode.ResolveResponseContentError.value,
												                    (ApiClient.codeToMsgMap[-9] ?: error("")),
												                    isSuccessful = false,
												                    traceId = "",
												                    responseAt = "",
												                    result = null
												                ), object : TypeToken<BaseRsp<*>?>() {}.type
												            ), object : TypeToken<BaseRsp<Any?>?>() {}.type
												        )
												    } else baseRsp)!!

												    // The Ref values are copied into locals here, so the
												    // posted Runnable uses them even if the Refs change
												    // before it runs.
												    val code = responseCode.element
												    val body = responseBody.element
												    // Posting to the main looper lets the interceptor
												    // and callback touch UI; if the interceptor returns
												    // false, the callback is never invoked.
												    Handler(Looper.getMainLooper()).post(
												        Runnable {
				
												            if (ApiConfig.instance.responseBodyInterceptor.invoke(url, code, body, finalRsp)) {
												                callBack.invoke(finalRsp)
												            }
				
				                                        }
				                                    )
												} else {
				
												    // With no Response object, the Refs are left
												    // untouched and the interceptor is given -6 and an
												    // empty body directly.
												    val baseRsp: BaseRsp<*>? = Serializer.gson.fromJson<BaseRsp<*>?>(
												        Serializer.gson.toJson(
												            BaseRsp<Any?>(
				                                                code = BaseRspCode.SystemError.value,
				                                                (ApiClient.codeToMsgMap[-6] ?: error("")),
				                                                isSuccessful = false,
				                                                traceId = "",
				                                                responseAt = "",
				                                                result = null
				                                            ), object : TypeToken<BaseRsp<*>?>() {}.type
												        ), object : TypeToken<BaseRsp<Any?>?>() {}.type
				                                    )
				
				            					    Handler(Looper.getMainLooper()).post(
				            					        Runnable {
				            					            if (ApiConfig.instance.responseBodyInterceptor.invoke(url, -6, "", baseRsp as BaseRsp<*>)) {
				            					                callBack.invoke(baseRsp)
				            					            }
				            					        }
				            					    )
												}
										}

                            /**
                             * Called for transport failures that have no HTTP status. Timeouts map
                             * to -7 with code Timeout; anything else, such as a refused
                             * connection, maps to -8 with SystemError. The chosen code is written
                             * into responseCode.
                             */
                            override fun onFailure(call: Call?, e: IOException?) {

												val baseRsp: BaseRsp<*>? = when(e) {
													is TimeoutException, is SocketTimeoutException -> {
												        responseCode.element = -7
												        Serializer.gson.fromJson<BaseRsp<*>?>(
												            Serializer.gson.toJson(
												                BaseRsp<Any?>(
				                                                    code = BaseRspCode.Timeout.value,
				                                                    (ApiClient.codeToMsgMap[-7] ?: error("")),
				                                                    isSuccessful = false,
				                                                    traceId = "",
				                                                    responseAt = "",
				                                                    result = null
				                                                ), object : TypeToken<BaseRsp<*>?>() {}.type
												            ), object : TypeToken<BaseRsp<Any?>?>() {}.type
				                                        )
												    }
				
												    else -> {
												        responseCode.element = -8
												        Serializer.gson.fromJson<BaseRsp<*>?>(
												            Serializer.gson.toJson(
												                BaseRsp<Any?>(
				                                                    code = BaseRspCode.SystemError.value,
				                                                    (ApiClient.codeToMsgMap[-8] ?: error("")),
				                                                    isSuccessful = false,
				                                                    traceId = "",
				                                                    responseAt = "",
				                                                    result = null
				                                                ), object : TypeToken<BaseRsp<*>?>() {}.type
												            ), object : TypeToken<BaseRsp<Any?>?>() {}.type
				                                        )
				                                    }
				
												}

												e?.printStackTrace()

            					// The request-error interceptor runs at once on the calling
            					// thread, before the response is posted. It receives pair.first as
            					// a String and pair.second with null turned into an empty string,
            					// and e must be non-null.
            					val interceptor = ApiConfig.instance.requestErrorInterceptor
					            interceptor.invoke(
				                    url, 
				                    pair.first as String,
				                    (pair.second ?: "") as String
				            			, e!!)


					    		// Delivery goes through BandingPhoneNumberV2Post2Runnable20 with
					    		// an empty body, so the response interceptor sees the url, -7 or
					    		// -8, and "".
					    		Handler(Looper.getMainLooper()).post(
					    		    BandingPhoneNumberV2Post2Runnable20(
											url, 
											responseCode.element,
											"",
				                    		baseRsp,
											callBack
					    		    )
					    		)
                                }
                    }
