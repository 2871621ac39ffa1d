/*
 * Turns the result of one OkHttp POST into a numeric code and a BaseRsp, then hands both to
 * callBack on the Android main thread. onResponse reads the body, decrypts it with
 * Utils.decryptDES when ApiConfig.instance.isEncrypt is set, and parses it with Gson. A non-200
 * status, or a body that cannot be decrypted or parsed, becomes a negative code with its message
 * taken from ApiClient.codeToMsgMap. responseCode and responseBody are Ref holders shared with
 * whoever built this callback, so the final values written here can also be read there.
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
import java.io.IOException
import java.net.SocketTimeoutException
import java.util.concurrent.TimeoutException
import kotlin.jvm.functions.Function1
import kotlin.jvm.internal.Ref
import okhttp3.Call
import okhttp3.Callback
import okhttp3.Response

/**
 * pair.first is read as a String and pair.second as a nullable String; both go only to the request
 * error interceptor in onFailure.
 */
class `WithdrawApi$setAliPayAccountInfo$$inlined$post$2`(
    private val apiClient: ApiClient,
    private val responseCode: Ref.IntRef,
    private val responseBody: Ref.ObjectRef<Any?>,
    private val url: String,
    private val callBack: Function1<*, *>,
    private val pair: Pair<*, *>
) : Callback {
    override fun onResponse(call: Call?, response: Response?) {

        if (response != null) {
            this.responseCode.element = response.code()
            // An IOException while reading the body is passed to onFailure, then the method
            // returns, so only onFailure posts to callBack for that call.
            this.responseBody.element = try { response.body()?.string()!! } catch (e: IOException) { onFailure(call, e); return }
            // Status mapping: 200 keeps its code unless parsing fails (-4), 404 becomes -3, 502
            // becomes -2 and any other status becomes -5. For example, a 500 reply ends with code
            // -5, an empty body and a ResolveResponseContentError response.
            var baseRsp = when (this.responseCode.element) {
                200 -> {
                    try {
                        if (ApiConfig.instance.isEncrypt) {
                            // The decrypted text replaces the stored body, so callBack receives
                            // plain text rather than what the server sent.
                            this.responseBody.element =
                                Utils.decryptDES(this.responseBody.element as String, "DES_KEY_PLACEHOLDER")
                        }
                        Serializer.gson.fromJson<BaseRsp<Any>>(this.responseBody.element as String, `WithdrawApi$setAliPayAccountInfo$$inlined$post$2$5`().type)
                    } catch (e: Exception) {
                        e.printStackTrace()
                        // Both decryption and JSON errors land here, and the raw body is kept.
                        this.responseCode.element = -4
                        // The fallback is serialized and then parsed back with a type token. If
                        // codeToMsgMap has no entry for the key, error("") throws
                        // IllegalStateException on the OkHttp thread and nothing is posted to
                        // callBack.
                        Serializer.gson.fromJson<BaseRsp<Any>>(Serializer.gson.toJson(
                            BaseRsp<Any>(
                                BaseRspCode.ResolveResponseContentError.value,
                                ApiClient.codeToMsgMap[-4] ?: error(""),
                                false, "", "", null
                            ), `WithdrawApi$setAliPayAccountInfo$$inlined$post$2$6`().type), `WithdrawApi$setAliPayAccountInfo$$inlined$post$2$7`().type)
                    }
                }
                404 -> {
                    this.responseCode.element = -3
                    Serializer.gson.fromJson<BaseRsp<Any>>(Serializer.gson.toJson(
                        BaseRsp<Any>(
                            BaseRspCode.NotFound.value,
                            ApiClient.codeToMsgMap[-3] ?: error(""),
                            false, "", "", null
                        ), `WithdrawApi$setAliPayAccountInfo$$inlined$post$2$3`().type), `WithdrawApi$setAliPayAccountInfo$$inlined$post$2$4`().type)
                }
                502 -> {
                    this.responseCode.element = -2
                    Serializer.gson.fromJson<BaseRsp<Any>>(Serializer.gson.toJson(
                        BaseRsp<Any>(
                            BaseRspCode.NotFound.value,
                            ApiClient.codeToMsgMap[-2] ?: error(""),
                            false, "", "", null
                        ), `WithdrawApi$setAliPayAccountInfo$$inlined$post$2$1`().type), `WithdrawApi$setAliPayAccountInfo$$inlined$post$2$2`().type)
                }
                else -> {
                    this.responseCode.element = -5
                    // Clearing the body means callBack gets an empty string, not the server's
                    // text, for unmapped statuses.
                    this.responseBody.element = ""
                    Serializer.gson.fromJson<BaseRsp<Any>>(Serializer.gson.toJson(
                        BaseRsp<Any>(
                            BaseRspCode.ResolveResponseContentError.value,
                            ApiClient.codeToMsgMap[-5] ?: error(""),
                            false, "", "", null
                        ), `WithdrawApi$setAliPayAccountInfo$$inlined$post$2$8`().type), `WithdrawApi$setAliPayAccountInfo$$inlined$post$2$9`().type)
                }
            }
            // nothing could be parsed from the body: fall back to an error response
            if (baseRsp == null) {
                // Gson returns null for an empty or "null" body, so a 200 reply like that ends up
                // with the -9 message while keeping code 200.
                baseRsp = Serializer.gson.fromJson<BaseRsp<Any>>(Serializer.gson.toJson(
                    BaseRsp<Any>(
                        BaseRspCode.ResolveResponseContentError.value,
                        ApiClient.codeToMsgMap[-9] ?: error(""),
                        false, "", "", null
                    ), `WithdrawApi$setAliPayAccountInfo$$inlined$post$2$10`().type), `WithdrawApi$setAliPayAccountInfo$$inlined$post$2$11`().type)
            }
            // The !! always holds, because a null baseRsp was replaced just above.
            Handler(Looper.getMainLooper()).post(`WithdrawApi$setAliPayAccountInfo$$inlined$post$2$12`(this.url, this.responseCode.element, this.responseBody.element as String, baseRsp!!, this.callBack))
        } else {
            // A null response object is reported as code -6 with SystemError and an empty body.
            val baseRsp = Serializer.gson.fromJson<BaseRsp<Any>>(Serializer.gson.toJson(BaseRsp<Any>(BaseRspCode.SystemError.value, ApiClient.codeToMsgMap[-6] ?: error(""), false, "", "", null), `WithdrawApi$setAliPayAccountInfo$$inlined$post$2$13`().type), `WithdrawApi$setAliPayAccountInfo$$inlined$post$2$14`().type)

            Handler(Looper.getMainLooper()).post(`WithdrawApi$setAliPayAccountInfo$$inlined$post$2$15`(this.url, -6, "", baseRsp, this.callBack))
        }

    }

    override fun onFailure(call: Call?, e: IOException?) {
        // A socket timeout becomes code -7 with Timeout; any other IOException becomes -8 with
        // SystemError.
        val baseRsp = if (e is TimeoutException || e is SocketTimeoutException) {
            this.responseCode.element = -7
            Serializer.gson.fromJson<BaseRsp<Any>>(Serializer.gson.toJson(BaseRsp<Any>(BaseRspCode.Timeout.value, ApiClient.codeToMsgMap[-7] ?: error(""), false, "", "", null), `WithdrawApi$setAliPayAccountInfo$$inlined$post$2$16`().type), `WithdrawApi$setAliPayAccountInfo$$inlined$post$2$17`().type)
        } else {
            this.responseCode.element = -8
            Serializer.gson.fromJson<BaseRsp<Any>>(Serializer.gson.toJson(BaseRsp<Any>(BaseRspCode.SystemError.value, ApiClient.codeToMsgMap[-8] ?: error(""), false, "", "", null), `WithdrawApi$setAliPayAccountInfo$$inlined$post$2$18`().type), `WithdrawApi$setAliPayAccountInfo$$inlined$post$2$19`().type)
        }

        e?.printStackTrace()
        // The interceptor runs before callBack is posted, with an empty string when pair.second is
        // null. e!! requires a non-null exception.
        ApiConfig.instance.requestErrorInterceptor.invoke(this.url, this.pair.first as String, pair.second as String? ?: "", e!!)
        // Failure callbacks always receive an empty body.
        Handler(Looper.getMainLooper()).post(`WithdrawApi$setAliPayAccountInfo$$inlined$post$2$20`(this.url, this.responseCode.element, "", baseRsp, this.callBack))
    }
}
