/*
 * Handles the OkHttp result of the set-user-push-id request and turns every outcome into a
 * BaseRsp<PostSetUserPushIdRspContent>: a null response, an HTTP status, a decrypt or parse
 * failure, or a network error. Each outcome posts one PostSetUserPushIdRunnable to the Android
 * main looper, carrying the URL, a status code and the body text, so callBack runs on the UI
 * thread and not on OkHttp's worker thread. responseCode and responseBody are Refs shared with
 * whoever built this callback, and they are written here before the post. Negative codes mark
 * local failure kinds and are used as keys into ApiClient.codeToMsgMap; a missing key makes
 * error("") throw IllegalStateException. An IOException while reading the body in onResponse is
 * handed to onFailure, which posts the result itself.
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
 * AccountApiSetUserPushIdCallback
 * @property client  ApiClient
 * @property responseCode Ref.IntRef
 * @property responseBody Ref.ObjectRef<String>
 * @property url String
 * @property callBack Function1<BaseRsp<PostSetUserPushIdRspContent>, Unit>
 * @property pair Pair<Boolean, String?>
 */
class AccountApiSetUserPushIdCallback(
    private val client: ApiClient,
    private val responseCode: Ref.IntRef,
    private val responseBody: Ref.ObjectRef<String>,
    private val url: String,
    private val callBack: Function1<BaseRsp<PostSetUserPushIdRspContent>, Unit>,
    private val pair: Pair<Boolean, String?>,
) : Callback {
    override fun onResponse(call: Call?, response: Response?) {
        if (response == null) {
            // A null response is reported as code -6 with an empty body. Every synthetic result
            // here and below is built as BaseRsp<Any> and round-tripped through Gson to get the
            // typed BaseRsp<PostSetUserPushIdRspContent>, with its data left null.
            Handler(Looper.getMainLooper()).post(
                PostSetUserPushIdRunnable(
                    url, -6, "",
                    Serializer.gson.fromJson(
                        Serializer.gson.toJson(
                            BaseRsp<Any>(
                                BaseRspCode.SystemError.value,
                                ApiClient.codeToMsgMap[-6] ?: error(""),
                                false, "", "", null
                            ), object : TypeToken<BaseRsp<Any>>() {}.type
                        ), object : TypeToken<BaseRsp<PostSetUserPushIdRspContent>>() {}.type),
                    callBack
                )
            )
        } else {
            // The real HTTP status is stored first, and the branches below may overwrite it with a
            // negative code.
            responseCode.element = response.code()
            // The body text is read once. On IOException, onFailure builds and posts the result,
            // and the return stops a second post from this method.
            responseBody.element = try {
                response.body()?.string()!!
            } catch (e: IOException) {
                onFailure(call, e)
                return
            }

            var rsp: BaseRsp<PostSetUserPushIdRspContent>? =
                when (responseCode.element) {
                    200 -> {
                        try {
                            // When encryption is on, decryption runs before parsing, and
                            // responseBody keeps the decrypted text, which is what the runnable
                            // receives.
                            if (ApiConfig.instance.isEncrypt) {
                                responseBody.element = Utils.decryptDES(responseBody.element, "DES_KEY_PLACEHOLDER")
                            }

                            Serializer.gson.fromJson<BaseRsp<PostSetUserPushIdRspContent>>(
                                responseBody.element,
                                object : TypeToken<BaseRsp<PostSetUserPushIdRspContent>>(){}.type
                            )
                        } catch (e: Exception) {
                            e.printStackTrace()
                            responseCode.element = -4

                            Serializer.gson.fromJson(
                                Serializer.gson.toJson(
                                    BaseRsp<Any>(
                                        BaseRspCode.ResolveResponseContentError.value,
                                        ApiClient.codeToMsgMap[-4] ?: error(""),
                                        false, "", "", null
                                    ), object : TypeToken<BaseRsp<Any>>() {}.type
                                ), object : TypeToken<BaseRsp<PostSetUserPushIdRspContent>>() {}.type)
                        }
                    }
                    // HTTP 404 is reported as code -3 with the server's body text kept.
                    404 -> {
                        responseCode.element = -3

                        Serializer.gson.fromJson(
                            Serializer.gson.toJson(
                                BaseRsp<Any>(
                                    BaseRspCode.NotFound.value,
                                    ApiClient.codeToMsgMap[-3] ?: error(""),
                                    false, "", "", null
                                ), object : TypeToken<BaseRsp<Any>>() {}.type
                            ), object : TypeToken<BaseRsp<PostSetUserPushIdRspContent>>() {}.type)
                    }
                    // HTTP 502 is reported as code -2, with the same BaseRspCode as the 404 branch
                    // and the body text kept.
                    502 -> {
                        responseCode.element = -2

                        Serializer.gson.fromJson(
                            Serializer.gson.toJson(
                                BaseRsp<Any>(
                                    BaseRspCode.NotFound.value,
                                    ApiClient.codeToMsgMap[-2] ?: error(""),
                                    false, "", "", null
                                ), object : TypeToken<BaseRsp<Any>>() {}.type
                            ), object : TypeToken<BaseRsp<PostSetUserPushIdRspContent>>() {}.type)
                    }
                    else -> {
                        // Any other status, for example 500 or 401, becomes code -5, and the body
                        // is cleared so the runnable gets "".
                        responseCode.element = -5
                        responseBody.element = ""

                        Serializer.gson.fromJson(
                            Serializer.gson.toJson(
                                BaseRsp<Any>(
                                    BaseRspCode.ResolveResponseContentError.value,
                                    ApiClient.codeToMsgMap[-5] ?: error(""),
                                    false, "", "", null
                                ), object : TypeToken<BaseRsp<Any>>() {}.type
                            ), object : TypeToken<BaseRsp<PostSetUserPushIdRspContent>>() {}.type)
                    }
                }
            // Gson returns null for an empty body, so a 200 with no content arrives here. It gets
            // the code -9 message, while responseCode stays 200.
            if (rsp == null){
                rsp = Serializer.gson.fromJson(
                    Serializer.gson.toJson(
                        BaseRsp<Any>(
                            BaseRspCode.ResolveResponseContentError.value,
                            ApiClient.codeToMsgMap[-9] ?: error(""),
                            false, "", "", null
                        ), object : TypeToken<BaseRsp<Any>>() {}.type
                    ), object : TypeToken<BaseRsp<PostSetUserPushIdRspContent>>() {}.type)
            }
            // This is the single post for a response that arrived, and rsp is non-null by this
            // point.
            Handler(Looper.getMainLooper()).post(PostSetUserPushIdRunnable(url, responseCode.element, responseBody.element, rsp!!, callBack))
        }
    }

    /**
     * Reached from OkHttp on network errors and from onResponse when reading the body fails. In
     * the second case responseCode, which already holds the HTTP status, is overwritten here.
     */
    override fun onFailure(call: Call?, e: IOException?) {
        val rsp: BaseRsp<PostSetUserPushIdRspContent>? =
            when (e is TimeoutException || e is SocketTimeoutException) {
                true -> {
                    responseCode.element = -7

                    Serializer.gson.fromJson(
                        Serializer.gson.toJson(
                            BaseRsp<Any>(
                                BaseRspCode.Timeout.value,
                                ApiClient.codeToMsgMap[-7] ?: error(""),
                                false, "", "", null
                            ), object : TypeToken<BaseRsp<Any>>() {}.type
                        ), object : TypeToken<BaseRsp<PostSetUserPushIdRspContent>>() {}.type)
                }
                false -> {
                    responseCode.element = -8

                    Serializer.gson.fromJson(
                        Serializer.gson.toJson(
                            BaseRsp<Any>(
                                BaseRspCode.SystemError.value,
                                ApiClient.codeToMsgMap[-8] ?: error(""),
                                false, "", "", null
                            ), object : TypeToken<BaseRsp<Any>>() {}.type
                        ), object : TypeToken<BaseRsp<PostSetUserPushIdRspContent>>() {}.type)
                }
            }
        e?.printStackTrace()
        // The global error interceptor gets the URL and both pair values, with a null second value
        // passed as "".
        ApiConfig.instance.requestErrorInterceptor(url, pair.first, pair.second ?: "", e!!)

        // The body is always "" here because no response text is available on this path.
        Handler(Looper.getMainLooper()).post(
            PostSetUserPushIdRunnable(url, responseCode.element, "", rsp!!, callBack)
        )
    }
}
