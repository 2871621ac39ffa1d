/*
 * Sends the serialized request to the API host plus path and turns the outcome into a
 * BaseRsp<ReceiveBrowserRewardRsp>, or returns null if a successful body parses to null. Callers
 * go through invoke, which builds a copy holding the given scope with create and runs
 * invokeSuspend on that copy, so the original instance's scope is left untouched. The request JSON
 * is signed or encrypted by the client, shown to the request interceptor, and then executed.
 * Offline checks, unexpected HTTP statuses, unparsable bodies and thrown call failures are turned
 * into error responses built by errorJson from negative message keys in ApiClient.codeToMsgMap.
 */
package prinotix.client.apis

import prinotix.client.enums.BaseRspCode
import prinotix.client.infrastructure.ApiClient
import prinotix.client.infrastructure.ApiConfig
import prinotix.client.infrastructure.Serializer
import prinotix.client.infrastructure.Utils
import prinotix.client.infrastructure.cache.DiskCacheInterceptor
import prinotix.client.models.BaseRsp
import prinotix.client.models.ReceiveBrowserRewardRsp
import com.google.gson.reflect.TypeToken
import kotlinx.coroutines.CoroutineScope
import java.net.SocketTimeoutException
import java.util.concurrent.TimeoutException

class ArticleApiReceiveBrowserRewardPost3(private val client: ApiClient,
                                          private val path:String,
                                          private val baseRequest:Any?
) {

    /**
     * Set only through create, so each copy carries its own scope.
     */
    private var coroutineScope: CoroutineScope? = null

    /**
     * Returns a new instance that shares client, path and request but holds the given scope.
     */
    fun create(scope: CoroutineScope?): ArticleApiReceiveBrowserRewardPost3 {
        val copy = ArticleApiReceiveBrowserRewardPost3(client, path, baseRequest)
        copy.coroutineScope = scope
        return copy
    }

    suspend operator fun invoke(scope: CoroutineScope?): BaseRsp<ReceiveBrowserRewardRsp>? = create(scope).invokeSuspend()

	suspend fun invokeSuspend(): BaseRsp<ReceiveBrowserRewardRsp>? {

        // The host is read on every call, so a change to ApiConfig.apiHost applies from the next
        // request on.
        val fullUrl = ApiConfig.instance.apiHost+path

		// When the network check fails and the disk cache is disabled, the call ends here with
		// message key -1. With the disk cache enabled, the request goes ahead even while offline.
		if (!ApiConfig.instance.checkNetWork.invoke() && !DiskCacheInterceptor.enable) {
			val json = errorJson(BaseRspCode.NetWorkUnavailable, -1)
			return Serializer.gson.fromJson<BaseRsp<ReceiveBrowserRewardRsp>?>(json, object : TypeToken<BaseRsp<ReceiveBrowserRewardRsp>>(){}.type)

		} else {

			var responseCode = 0
			var body: String? = null

			// The request is serialized once, and that JSON is the only input to signing or
			// encryption.
			val baseRequestJson: String = Serializer.gson.toJson(baseRequest,object : TypeToken<Any>(){}.type)

            // The first part of the pair is passed to the call and to both interceptors; a null
            // second part reaches the interceptors as an empty string.
            val signQueryParamsPair = client.getSignOrEncrypt(baseRequestJson)

			ApiConfig.instance.requestBodyInterceptor.invoke(fullUrl, signQueryParamsPair.first, signQueryParamsPair.second?:"")

			// Result.map rethrows whatever its transform throws, so only failures from building or
			// executing the call reach getOrElse below.
			val result = runCatching { client.getCall(fullUrl, signQueryParamsPair.first).execute() }.map { response ->
				responseCode = response.code()
				body = response.body()?.string()!!

				// Status 200 is parsed; 404, 502 and every other status map to keys -3, -2 and -5,
				// and responseCode is overwritten with that same key.
				when (responseCode) {
	                200 -> {

						try {

							// The body is decrypted before parsing only while ApiConfig.isEncrypt
							// is set.
							if (ApiConfig.instance.isEncrypt) {
								body = Utils.decryptDES(body!!, "DES_KEY_PLACEHOLDER")
							}

							Serializer.gson.fromJson<BaseRsp<ReceiveBrowserRewardRsp>?>(body, object : TypeToken<BaseRsp<ReceiveBrowserRewardRsp>>(){}.type)

						} catch (e:Exception) {
							// Any decryption or parse failure becomes an error response with key
							// -4 instead of propagating.
							e.printStackTrace()
							responseCode = -4
							val json = errorJson(BaseRspCode.ResolveResponseContentError, -4)
							Serializer.gson.fromJson<BaseRsp<ReceiveBrowserRewardRsp>?>(json, object : TypeToken<BaseRsp<ReceiveBrowserRewardRsp>>(){}.type)
						}
					}
					404 -> {
						responseCode = -3
						val json = errorJson(BaseRspCode.NotFound, -3)
	                    Serializer.gson.fromJson<BaseRsp<ReceiveBrowserRewardRsp>?>(json, object : TypeToken<BaseRsp<ReceiveBrowserRewardRsp>>(){}.type)
					}
					502 -> {
						responseCode = -2
						val json = errorJson(BaseRspCode.NotFound, -2)
	                    Serializer.gson.fromJson<BaseRsp<ReceiveBrowserRewardRsp>?>(json, object : TypeToken<BaseRsp<ReceiveBrowserRewardRsp>>(){}.type)
					}
					else -> {
						responseCode = -5
						val json = errorJson(BaseRspCode.NotFound, -5)
	                    Serializer.gson.fromJson<BaseRsp<ReceiveBrowserRewardRsp>?>(json, object : TypeToken<BaseRsp<ReceiveBrowserRewardRsp>>(){}.type)
	                }
				}
			}

			// The failure reaches requestErrorInterceptor wrapped in a new Exception that carries
			// only its message. Timeouts then map to key -7 and every other failure to key -8.
			val baseRsp = result.getOrElse { e ->
				ApiConfig.instance.requestErrorInterceptor.invoke(fullUrl, signQueryParamsPair.first, signQueryParamsPair.second?:"", Exception(e.message))
				if (e is TimeoutException || e is SocketTimeoutException) {
					responseCode = -7
					val json = errorJson(BaseRspCode.Timeout, -7)
					Serializer.gson.fromJson<BaseRsp<ReceiveBrowserRewardRsp>?>(json, object : TypeToken<BaseRsp<ReceiveBrowserRewardRsp>>(){}.type)
				} else {
					responseCode = -8
					val json = errorJson(BaseRspCode.SystemError, -8)
					Serializer.gson.fromJson<BaseRsp<ReceiveBrowserRewardRsp>?>(json, object : TypeToken<BaseRsp<ReceiveBrowserRewardRsp>>(){}.type)
				}
			}

			// An empty or "null" body parses to null
			return baseRsp ?: run {
				// This fallback covers a successful parse that yielded null and returns a
				// SystemError response with key -6.
				val json = errorJson(BaseRspCode.SystemError, -6)
				Serializer.gson.fromJson<BaseRsp<ReceiveBrowserRewardRsp>?>(json, object : TypeToken<BaseRsp<ReceiveBrowserRewardRsp>>(){}.type)
			}

		}
    }

    // JSON of a failed response carrying the message registered under msgKey
    private fun errorJson(code: BaseRspCode, msgKey: Int): String {
        // An unregistered key throws IllegalStateException with an empty message, so each negative
        // key used above must be present in codeToMsgMap.
        val msg = ApiClient.codeToMsgMap[msgKey] ?: error("")
        // The result is a failed BaseRsp with no data, and callers parse it back into the concrete
        // response type.
        return Serializer.gson.toJson(BaseRsp<Any>(code.value, msg, false, "", "", null), object : TypeToken<BaseRsp<*>>(){}.type)
    }

}
