/*
 * Sends baseRequest as JSON to the configured API host through the client's call, and turns the
 * outcome into the caller's type T. Every path other than a parsed 200 response builds a BaseRsp
 * with a BaseRspCode and a message taken from ApiClient.codeToMsgMap under a negative key. That
 * BaseRsp is serialized and re-parsed as T, so T must read BaseRsp's JSON shape.
 * requestBodyInterceptor runs before each network call, and requestErrorInterceptor runs only for
 * failures that escape the status handling.
 */
package prinotix.client.infrastructure

import prinotix.client.enums.BaseRspCode
import prinotix.client.infrastructure.cache.DiskCacheInterceptor
import prinotix.client.models.BaseReq
import prinotix.client.models.BaseRsp
import com.google.gson.reflect.TypeToken
import kotlinx.coroutines.CoroutineScope
import java.net.SocketTimeoutException
import java.util.concurrent.TimeoutException

internal suspend inline fun <reified T> CoroutineScope.request269(client: ApiClient, path: String, baseRequest: Any): T {
					val uri = ApiConfig.instance.apiHost + path
					// The offline short-circuit applies only when DiskCacheInterceptor.enable is
					// false; with it set, the call goes ahead even without network. If the -1
					// entry is missing, error("") throws IllegalStateException out of this
					// function.
					if (!ApiConfig.instance.checkNetWork() && !DiskCacheInterceptor.enable) {
						return Serializer.gson.fromJson<T>(
							Serializer.gson.toJson(BaseRsp<Any>(BaseRspCode.NetWorkUnavailable.value,
								ApiClient.codeToMsgMap[-1] ?: error(""), false, "", "", null), object :
								TypeToken<BaseRsp<*>>() {}.type), object : TypeToken<T>() {}.type
						)
					} else {
						var httpCode = 0
						var responseBody: String? = null
						// getSignOrEncrypt yields the body to send and an optional signature; a
						// null signature reaches the interceptors as an empty string.
						val (body, sign) = client.getSignOrEncrypt(Serializer.gson.toJson(baseRequest, object :
								TypeToken<BaseReq<Any>>() {}.type))
						ApiConfig.instance.requestBodyInterceptor(uri, body, sign ?: "")

						// runCatching turns exceptions from execute, such as connection errors or
						// timeouts, into a failed Result instead of letting them propagate.
						val httpResp = kotlin.runCatching {
							client.getCall(uri, body).execute()
						}
						val rsp = httpResp.mapCatching {
							httpCode = it.code()
							// A null body makes !! throw inside mapCatching, so the Result fails
							// and ends in the -8 system-error branch below.
							responseBody = it.body()?.string()!!
							when (it.code()) {
								200 -> {
									// Decryption and parse errors are caught here and yield a -4
									// response, so they never reach onFailure.
									try {
										if (ApiConfig.instance.isEncrypt) {
											responseBody  = Utils.decryptDES(responseBody.toString(), "CHANGEME"
										)
										}
										Serializer.gson.fromJson<T>(responseBody, object :
												TypeToken<T>() {}.type)
									} catch (e: Exception) {
										e.printStackTrace()
										httpCode = -4
										Serializer.gson.fromJson<T>(
											Serializer.gson.toJson(BaseRsp<Any>(BaseRspCode.ResolveResponseContentError.value,
												ApiClient.codeToMsgMap[-4]
													?: error(""),
												false,
												"",
												"",
												null
											), object :
												TypeToken<BaseRsp<*>>() {}.type), object : TypeToken<T>() {}.type
										)
									}
								}
								// The 502, 404 and other-status branches all carry
								// BaseRspCode.NotFound; only the message key differs (-2, -3, -5).
								502 -> {
									httpCode = -2
									Serializer.gson.fromJson<T>(
										Serializer.gson.toJson(BaseRsp<Any>(BaseRspCode.NotFound.value,
											ApiClient.codeToMsgMap[-2] ?: error(""), false, "", "", null), object :
											TypeToken<BaseRsp<*>>() {}.type), object :
											TypeToken<T>() {}.type
									)
								}
								404 -> {
									httpCode = -3
									Serializer.gson.fromJson<T>(
										Serializer.gson.toJson(BaseRsp<Any>(BaseRspCode.NotFound.value,
											ApiClient.codeToMsgMap[-3] ?: error(""), false, "", "", null), object :
											TypeToken<BaseRsp<*>>() {}.type), object :
											TypeToken<T>() {}.type
									)
								}
								else -> {
									httpCode = -5
									Serializer.gson.fromJson<T>(
										Serializer.gson.toJson(BaseRsp<Any>(BaseRspCode.NotFound.value,
											ApiClient.codeToMsgMap[-5] ?: error(""), false, "", "", null), object :
											TypeToken<BaseRsp<*>>() {}.type), object :
											TypeToken<T>() {}.type
									)
								}
							}
						}

						// onFailure sees only exceptions not handled above, such as execute
						// failures or a missing body, and reports them before getOrElse maps them
						// to T.
						return rsp.onFailure {
							ApiConfig.instance.requestErrorInterceptor(uri, body, sign ?: "", Exception(it.message))
						}.getOrElse {
							// Timeouts map to BaseRspCode.Timeout with key -7; every other
							// exception maps to SystemError with key -8.
							if (it is TimeoutException || it is SocketTimeoutException) {
								httpCode = -7
								Serializer.gson.fromJson<T>(
									Serializer.gson.toJson(BaseRsp<Any>(BaseRspCode.Timeout.value,
										ApiClient.codeToMsgMap[-7] ?: error(""), false, "", "", null), object :
										TypeToken<BaseRsp<*>>() {}.type), object :
										TypeToken<T>() {}.type
								)
							} else {
								httpCode = -8
								Serializer.gson.fromJson<T>(
									Serializer.gson.toJson(BaseRsp<Any>(BaseRspCode.SystemError.value,
										ApiClient.codeToMsgMap[-8] ?: error(""), false, "", "", null), object :
										TypeToken<BaseRsp<*>>() {}.type), object :
										TypeToken<T>() {}.type
								)
							}
						} ?: Serializer.gson.fromJson<T>(
							Serializer.gson.toJson(BaseRsp<Any>(BaseRspCode.SystemError.value,
								ApiClient.codeToMsgMap[-6] ?: error(""), false, "", "", null), object :
								TypeToken<BaseRsp<*>>() {}.type), object : TypeToken<T>() {}.type
						)
					}
				}
