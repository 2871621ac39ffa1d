/*
 * Sends one request and converts HTTP and network failures into a BaseRsp<Any> instead of throwing
 * them. The request is serialized, signed or encrypted by the client, and reported to
 * requestBodyInterceptor, then executed. A 200 reply is decrypted when encryption is on and then
 * parsed. Every failure path builds a synthetic BaseRsp whose message comes from
 * ApiClient.codeToMsgMap under a negative key.
 */
package prinotix.client.apis

import prinotix.client.enums.BaseRspCode
import prinotix.client.infrastructure.ApiClient
import prinotix.client.infrastructure.ApiConfig
import prinotix.client.infrastructure.Serializer
import prinotix.client.infrastructure.Utils
import prinotix.client.infrastructure.cache.DiskCacheInterceptor
import prinotix.client.models.BaseRequest
import prinotix.client.models.BaseRsp
import com.google.gson.reflect.TypeToken
import java.net.SocketTimeoutException
import java.util.concurrent.TimeoutException
import javax.net.ssl.HttpsURLConnection

suspend fun accountApiReceiveNoviceUserRedEnvelopePost(client: ApiClient, path: String, baseRequest: Any?): Any? {
            // The path is appended to apiHost with no separator added, so the two must join into a
            // valid URL as written.
            val url = ApiConfig.instance.apiHost + path
        // negative codes are the client-side keys of ApiClient.codeToMsgMap
        val result : Any? = if (!ApiConfig.instance.checkNetWork() && !DiskCacheInterceptor.enable) {
            // checkNotNull throws IllegalStateException if codeToMsgMap lacks the key, so every
            // negative key used in this function must be present.
            val baseRsp = BaseRsp<Any>(BaseRspCode.NetWorkUnavailable.value, checkNotNull(ApiClient.codeToMsgMap[-1]) { "" }, false, "", "", null)
        // The Gson round trip returns an object deserialized the same way as a real server reply,
        // not the constructed instance itself.
        val token = object : TypeToken<BaseRsp<Any>>(){}.type
        val json = Serializer.gson.toJson(baseRsp,token)
        Serializer.gson.fromJson<BaseRsp<Any>>(json,token)
        } else {
            var statusCode = 0
            // The request is serialized as BaseRequest<Any> before signing. The resulting JSON
            // text is what getSignOrEncrypt works on.
            val data = Serializer.gson.toJson(baseRequest,object : TypeToken<BaseRequest<Any>>(){}.type)
        // first is the body actually sent and is passed to both interceptors. second is optional
        // and is replaced by an empty string when null.
        val signOrEncryptModel = client.getSignOrEncrypt(data)
        ApiConfig.instance.requestBodyInterceptor.invoke(
                    url,
                    signOrEncryptModel.first,
                signOrEncryptModel.second ?: ""
        )
            val responseRsp : Any? = runCatching {
            // Only exceptions from execute reach getOrElse. Result.map rethrows anything thrown
            // inside the mapping block.
            client.getCall(url,signOrEncryptModel.first).execute()
        }.map { response ->
            statusCode = response.code()
            val responseBodyJson : String = response.body()?.string() ?: throw NullPointerException()
        // Example: a 200 reply with a valid body becomes the server's BaseRsp. If decryption or
        // parsing throws, the catch substitutes ResolveResponseContentError with the -4 message.
        if (statusCode == HttpsURLConnection.HTTP_OK) {
            try {
                // response bodies are DES-encrypted when encryption is enabled
                val decryptedStr = if (ApiConfig.instance.isEncrypt) Utils.decryptDES(responseBodyJson,"DES_KEY_PLACEHOLDER") else responseBodyJson
        val jsonStr = decryptedStr
        val token = object : TypeToken<BaseRsp<Any>>(){}.type
        Serializer.gson.fromJson<BaseRsp<Any>>(jsonStr,token)
        } catch (e: Exception) {
            e.printStackTrace()
            statusCode = -4
            val baseRsp = BaseRsp<Any>(BaseRspCode.ResolveResponseContentError.value, checkNotNull(ApiClient.codeToMsgMap[-4]) { "" }, false, "", "", null)
        val token = object : TypeToken<BaseRsp<Any>>(){}.type
        val json = Serializer.gson.toJson(baseRsp,token)
        Serializer.gson.fromJson<BaseRsp<Any>>(json,token)
        }
        } else if (statusCode == HttpsURLConnection.HTTP_NOT_FOUND) {
            // A 404 maps to key -3, a 502 to -2 and any other status to -5. All three use
            // BaseRspCode.NotFound as their code and differ only in message.
            statusCode = -3
            val baseRsp = BaseRsp<Any>(BaseRspCode.NotFound.value, checkNotNull(ApiClient.codeToMsgMap[-3]) { "" }, false, "", "", null)
        val token = object : TypeToken<BaseRsp<Any>>(){}.type
        val json = Serializer.gson.toJson(baseRsp,token)
        Serializer.gson.fromJson<BaseRsp<Any>>(json,token)
        } else if (statusCode == HttpsURLConnection.HTTP_BAD_GATEWAY) {
            statusCode = -2
            val baseRsp = BaseRsp<Any>(BaseRspCode.NotFound.value, checkNotNull(ApiClient.codeToMsgMap[-2]) { "" }, false, "", "", null)
        val token = object : TypeToken<BaseRsp<Any>>(){}.type
        val json = Serializer.gson.toJson(baseRsp,token)
        Serializer.gson.fromJson<BaseRsp<Any>>(json,token)
        } else {
            statusCode = -5
            val baseRsp = BaseRsp<Any>(BaseRspCode.NotFound.value, checkNotNull(ApiClient.codeToMsgMap[-5]) { "" }, false, "", "", null)
        val token = object : TypeToken<BaseRsp<Any>>(){}.type
        val json = Serializer.gson.toJson(baseRsp,token)
        Serializer.gson.fromJson<BaseRsp<Any>>(json,token)
        }
        }.getOrElse {
            // The error interceptor gets a new Exception that holds only the original message, so
            // the original exception type and stack trace are not passed on.
            ApiConfig.instance.requestErrorInterceptor.invoke(
                    url,
                    signOrEncryptModel.first,
                signOrEncryptModel.second ?: "",
                    Exception(it.message)
            )
        // Timeouts become key -7 with BaseRspCode.Timeout. Every other failure from execute
        // becomes -8 with SystemError.
        if (it is TimeoutException || it is SocketTimeoutException) {
            statusCode = -7
            val baseRsp = BaseRsp<Any>(BaseRspCode.Timeout.value, checkNotNull(ApiClient.codeToMsgMap[-7]) { "" }, false, "", "", null)
        val token = object : TypeToken<BaseRsp<Any>>(){}.type
        val json = Serializer.gson.toJson(baseRsp,token)
        Serializer.gson.fromJson<BaseRsp<Any>>(json,token)
        } else {
            statusCode = -8
            val baseRsp = BaseRsp<Any>(BaseRspCode.SystemError.value, checkNotNull(ApiClient.codeToMsgMap[-8]) { "" }, false, "", "", null)
        val token = object : TypeToken<BaseRsp<Any>>(){}.type
        val json = Serializer.gson.toJson(baseRsp,token)
        Serializer.gson.fromJson<BaseRsp<Any>>(json,token)
        }
        }
            // Gson returns null when parsing an empty string. So, with encryption off, a 200 reply
            // with an empty body ends here with SystemError and the -6 message.
            responseRsp ?: run {
                val baseRsp = BaseRsp<Any>(BaseRspCode.SystemError.value, checkNotNull(ApiClient.codeToMsgMap[-6]) { "" }, false, "", "", null)
        val token = object : TypeToken<BaseRsp<Any>>(){}.type
        val json = Serializer.gson.toJson(baseRsp,token)
        Serializer.gson.fromJson<BaseRsp<Any>>(json,token)
        }
        }
        return result
        }
