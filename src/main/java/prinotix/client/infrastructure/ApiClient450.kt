/*
 * Performs one API call and always returns a response object instead of throwing on network or
 * HTTP failures. When there is no network and the disk cache is off, it returns a
 * NetWorkUnavailable response at once. Otherwise it serializes the request as BaseReq, has
 * ApiClient sign or encrypt it, and passes it to the request body interceptor before running the
 * call. A 200 body may be DES-decrypted and is then parsed. Other statuses and thrown exceptions
 * become error responses whose messages come from ApiClient.codeToMsgMap.
 */
package prinotix.client.infrastructure

import prinotix.client.enums.BaseRspCode
import prinotix.client.infrastructure.cache.DiskCacheInterceptor
import prinotix.client.models.BaseReq
import prinotix.client.models.BaseRsp
import com.google.gson.reflect.TypeToken
import java.net.HttpURLConnection
import java.net.SocketTimeoutException
import java.util.concurrent.TimeoutException

/**
 * Sends [baseReqest] to [path] and turns the HTTP response, or the failure, into a result object.
 */
class ApiClient450(

    private val client: ApiClient,
    private val path: String,
    private val baseReqest: Any?,
){
	/**
	 * Each error response is a BaseRsp serialized and parsed back as Any?, so callers get the same
	 * untyped Gson tree that a parsed server body gives.
	 */
	suspend operator fun invoke(): Any?{
		// The host and path are joined as they are, with no separator added between them.
		val url = ApiConfig.instance.apiHost + path
		return when {
			//without network
			!ApiConfig.instance.checkNetWork() &&
					!DiskCacheInterceptor.enable  -> {
				// If codeToMsgMap has no -1 key, error throws IllegalStateException out of invoke.
				// The same holds for the -2 to -8 lookups below.
				Serializer.gson.fromJson<Any?>(Serializer.gson.toJson(BaseRsp<Any>(
					BaseRspCode.NetWorkUnavailable.value,
					ApiClient.codeToMsgMap[-1] ?: error(""),
					false, "", "", null
				), object : TypeToken<BaseRsp<Any>>() {}.type), object : TypeToken<Any?>() {}.type)
			}
			else->{

				var httpCode = 0
				var responseResult: String? = null
				// The request is serialized with the BaseReq<Any> type. The call then sends this
				// signed or encrypted content, not the raw JSON.
				val (content, digestHex) = client.getSignOrEncrypt(Serializer.gson.toJson(baseReqest, object : TypeToken<BaseReq<Any>>() {}.type))

				//hand the signed or encrypted body to the request body interceptor
				ApiConfig.instance.requestBodyInterceptor(url, content, digestHex ?: "")
				// runCatching catches exceptions from execute. mapCatching catches those from
				// reading and mapping the body. Both reach getOrElse.
				runCatching {
					//Make network requests
					client.getCall(url, content).execute()
				}
					.mapCatching {
						//keep the HTTP status code and the body text
						httpCode = it.code()
						// With a null body, !! throws NullPointerException, which becomes a
						// failure and then a SystemError (-8) response.
						responseResult = it.body()?.string()!!
						//map the HTTP status code to a response object
						when(httpCode){
							HttpURLConnection.HTTP_OK -> {
								try {
									if(ApiConfig.instance.isEncrypt){
										// The body is decrypted before parsing, so a decryption
										// error also falls to the catch below.
										responseResult = Utils.decryptDES(responseResult!!,"DES_KEY_PLACEHOLDER")
									}
									Serializer.gson.fromJson<Any?>(responseResult, object : TypeToken<Any?>() {}.type)
								} catch (e: Exception) {
									e.printStackTrace()
									// These negative httpCode values match the codeToMsgMap keys
									// used for each message: -4 parse error, -3 404, -2 502, -5
									// any other status.
									httpCode = -4
									Serializer.gson.fromJson<Any?>(
										Serializer.gson.toJson(
											BaseRsp<Any>(
												BaseRspCode.ResolveResponseContentError.value,
												ApiClient.codeToMsgMap[-4] ?: error(""),
												false, "", "", null
											), object : TypeToken<BaseRsp<Any>>() {}.type
										), object : TypeToken<Any?>() {}.type
									)
								}
							}
							HttpURLConnection.HTTP_NOT_FOUND -> {
								httpCode = -3
								Serializer.gson.fromJson<Any?>(
									Serializer.gson.toJson(
										BaseRsp<Any>(
											BaseRspCode.NotFound.value,
											ApiClient.codeToMsgMap[-3] ?: error(""),
											false, "", "", null
										), object : TypeToken<BaseRsp<Any>>() {}.type
									), object : TypeToken<Any?>() {}.type
								)
							}
							HttpURLConnection.HTTP_BAD_GATEWAY -> {
								httpCode = -2
								Serializer.gson.fromJson<Any?>(
									Serializer.gson.toJson(
										BaseRsp<Any>(
											BaseRspCode.NotFound.value,
											ApiClient.codeToMsgMap[-2] ?: error(""),
											false, "", "", null
										), object : TypeToken<BaseRsp<Any>>() {}.type
									), object : TypeToken<Any?>() {}.type
								)
							}
							else-> {
								httpCode = -5
								Serializer.gson.fromJson<Any?>(
									Serializer.gson.toJson(
										BaseRsp<Any>(
											BaseRspCode.NotFound.value,
											ApiClient.codeToMsgMap[-5] ?: error(""),
											false, "", "", null
										), object : TypeToken<BaseRsp<Any>>() {}.type
									), object : TypeToken<Any?>() {}.type
								)
							}
						}
					}
					//capture internal error
					.getOrElse {
						// The interceptor gets a new Exception that keeps only the original
						// message.
						ApiConfig.instance.requestErrorInterceptor(url, content, digestHex?:"", Exception(it.message))

						// Both timeout types give a Timeout (-7) response. Every other failure
						// gives SystemError (-8).
						if(it is TimeoutException || it is SocketTimeoutException){
							httpCode = -7
							Serializer.gson.fromJson<Any?>(Serializer.gson.toJson(BaseRsp<Any>(BaseRspCode.Timeout.value, ApiClient.codeToMsgMap[-7] ?: error(""), false, "", "", null),
								object : TypeToken<BaseRsp<Any>>() {}.type
							), object : TypeToken<Any?>() {}.type)
						}else{
							httpCode = -8
							Serializer.gson.fromJson<Any?>(Serializer.gson.toJson(BaseRsp<Any>(BaseRspCode.SystemError.value, ApiClient.codeToMsgMap[-8] ?: error(""), false, "", "", null),
								object : TypeToken<BaseRsp<Any>>() {}.type
							), object : TypeToken<Any?>() {}.type)
						}

					}
					?: Serializer.gson.fromJson<Any?>(Serializer.gson.toJson(BaseRsp<Any>(BaseRspCode.SystemError.value, ApiClient.codeToMsgMap[-6] ?: error(""), false, "", "", null),
						object : TypeToken<BaseRsp<Any>>() {}.type
					), object : TypeToken<Any?>() {}.type)
			}
		}
	}
}
