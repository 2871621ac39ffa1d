/*
 * Turns the outcome of one OkHttp request into a BaseRsp result and hands it to a caller-supplied
 * callback on the Android main thread. OkHttp calls either onFailure or onResponse. Both write a
 * status code into the shared responseCode ref: the HTTP code, or a negative code for errors.
 * onResponse also writes the body text into responseBody. Every error result is built the same
 * way: a BaseRsp is serialized with Gson and parsed back as BaseRsp<Any>. Exactly one runnable is
 * then posted to the main looper with the url, the code, the body and the result.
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

import kotlin.jvm.internal.Ref

import okhttp3.Call
import okhttp3.Callback
import okhttp3.Response

class ArticleApiGetSearchWordOptimizePrizeInlinedPost2: Callback {
    private val client : ApiClient
    /**
     * Owned by the caller and written here, so the caller can read the final status code after the
     * callback has run.
     */
    private val responseCode: Ref.IntRef
    private val responseBody : Ref.ObjectRef<String>
    private val url : String
    private val callBack: (Any) -> Unit
    /**
     * The first element is cast to String when an error is reported; a null second element is
     * passed on as an empty string.
     */
    private val pair:  Pair<Any?, Any?>

    constructor(
    client: ApiClient,
    responseCode: Ref.IntRef,
    responseBody : Ref.ObjectRef<String>,
    url : String,
    callBack : (Any) -> Unit,
    pair: Pair<Any?, Any?>

    ) : super(){
        this.client = client
        this.responseCode = responseCode
        this.responseBody = responseBody
        this.url = url
        this.callBack = callBack
        this.pair = pair
    }



    override fun onFailure(call: Call?, e: IOException?) {
        val resultData: Any?
        if (e is TimeoutException || e is SocketTimeoutException) {
        responseCode.element = -7
        // The message comes from ApiClient.codeToMsgMap, and error("") throws if the map has no
        // entry for -7. The same rule holds for every code looked up below.
        resultData = Serializer.gson.fromJson(
        Serializer.gson.toJson(
        BaseRsp<Any>(
                    BaseRspCode.Timeout.value,
                    ApiClient.codeToMsgMap[-7] ?: error(""),
                    false,
                    "",
                    "",
                    null
        ),
        object : com.google.gson.reflect.TypeToken<BaseRsp<*>>() {}.type
        ),
        object : com.google.gson.reflect.TypeToken<BaseRsp<Any>>() {}.type
        )

        }
        else

        {
        responseCode.element = -8
        resultData = Serializer.gson.fromJson(
        Serializer.gson.toJson(
        BaseRsp<Any>(
                    BaseRspCode.SystemError.value,
                    ApiClient.codeToMsgMap[-8] ?: error(""),
                    false,
                    "",
                    "",
                    null
        ),
        object : com.google.gson.reflect.TypeToken<BaseRsp<*>>() {}.type
        ),
        object : com.google.gson.reflect.TypeToken<BaseRsp<Any>>() {}.type
        )

        }


        e?.printStackTrace()
        // The e!! means a null exception throws here before anything is posted.
        ApiConfig.instance.requestErrorInterceptor(url, pair.first as String, if (pair.second == null) "" else (pair.second as String), e!!)

        // The callback runs on the main thread, so it may touch UI; the body passed is always
        // empty on failure.
        Handler(Looper.getMainLooper()).post(ArticleApiGetSearchWordOptimizePrizeInlinedPost2Runnable20(url,responseCode.element,"",resultData,callBack)
        )
    }

    override fun onResponse(call: Call?, response: Response?) {
        var resultData: Any?
        if (response != null) {
        responseCode.element = response.code()
        // If reading the body fails, the call is sent to onFailure, which posts its own result;
        // the return stops a second post.
        responseBody.element = try { response.body()?.string() ?: "" } catch (e: IOException) { onFailure(call, e); return }
        when (responseCode.element) {
        200 -> {
        try {
        // The body is decrypted only when encryption is on. A decrypt or parse exception falls to
        // the catch below and turns code 200 into -4.
        if (ApiConfig.instance.isEncrypt) responseBody.element =
        Utils.decryptDES(responseBody.element, "YOUR_DES_KEY")
        resultData =
        Serializer.gson.fromJson(responseBody.element, object : com.google.gson.reflect.TypeToken<BaseRsp<Any>>() {}.type)
        } catch (e: Exception) {
        e.printStackTrace()
        responseCode.element = -4
        resultData = Serializer.gson.fromJson(
        Serializer.gson.toJson(
        BaseRsp<Any>(
                    BaseRspCode.ResolveResponseContentError.value,
                    ApiClient.codeToMsgMap[-4] ?: error(""),
                    false,
                    "",
                    "",
                    null
        ),
        object : com.google.gson.reflect.TypeToken<BaseRsp<*>>() {}.type
        ),
        object : com.google.gson.reflect.TypeToken<BaseRsp<Any>>() {}.type
        )

        }

        }
        404 -> {
        // HTTP statuses are swapped for negative client codes, for example 404 becomes -3 and 502
        // becomes -2. The caller therefore sees the client code, not the raw status.
        responseCode.element = -3
        resultData = Serializer.gson.fromJson(
        Serializer.gson.toJson(
        BaseRsp<Any>(
                    BaseRspCode.NotFound.value,
                    ApiClient.codeToMsgMap[-3] ?: error(""),
                    false,
                    "",
                    "",
                    null
        ),
        object : com.google.gson.reflect.TypeToken<BaseRsp<*>>() {}.type
        ),
        object : com.google.gson.reflect.TypeToken<BaseRsp<Any>>() {}.type
        )

        }
        502 -> {
        responseCode.element = -2
        resultData = Serializer.gson.fromJson(
        Serializer.gson.toJson(
        BaseRsp<Any>(
                    BaseRspCode.NotFound.value,
                    ApiClient.codeToMsgMap[-2] ?: error(""),
                    false,
                    "",
                    "",
                    null
        ),
        object : com.google.gson.reflect.TypeToken<BaseRsp<*>>() {}.type
        ),
        object : com.google.gson.reflect.TypeToken<BaseRsp<Any>>() {}.type
        )

        }
        else -> {
        responseCode.element = -5
        // For any other status the body is cleared, so the callback receives an empty string, not
        // the server's text.
        responseBody.element = ""

        resultData = Serializer.gson.fromJson(
        Serializer.gson.toJson(
        BaseRsp<Any>(
                    BaseRspCode.ResolveResponseContentError.value,
                    ApiClient.codeToMsgMap[-5] ?: error(""),
                    false,
                    "",
                    "",
                    null
        ),
        object : com.google.gson.reflect.TypeToken<BaseRsp<*>>() {}.type
        ),
        object : com.google.gson.reflect.TypeToken<BaseRsp<Any>>() {}.type
        )

        }
        }

        } else {
        // No response at all: report a system error straight away
        resultData = Serializer.gson.fromJson(
        Serializer.gson.toJson(
        BaseRsp<Any>(
                    BaseRspCode.SystemError.value,
                    ApiClient.codeToMsgMap[-6] ?: error(""),
                    false,
                    "",
                    "",
                    null
        ),
        object : com.google.gson.reflect.TypeToken<BaseRsp<*>>() {}.type
        ),
        object : com.google.gson.reflect.TypeToken<BaseRsp<Any>>() {}.type
        )

        // Code -6 is passed directly and responseCode is left as it was in this branch.
        Handler(Looper.getMainLooper()).post(ArticleApiGetSearchWordOptimizePrizeInlinedPost2Runnable15(url,-6,"",resultData,callBack)
        )
        return
        }
        // A 200 whose body parsed to null gets a -9 result, but responseCode keeps the value 200.
        if(resultData==null)
        {
        resultData = Serializer.gson.fromJson(
        Serializer.gson.toJson(
        BaseRsp<Any>(
                    BaseRspCode.ResolveResponseContentError.value,
                    ApiClient.codeToMsgMap[-9] ?: error(""),
                    false,
                    "",
                    "",
                    null
        ),
        object : com.google.gson.reflect.TypeToken<BaseRsp<*>>() {}.type
        ),
        object : com.google.gson.reflect.TypeToken<BaseRsp<Any>>() {}.type
        )

        }
        // resultData is non-null here because every branch above assigns it or returns early.
        Handler(Looper.getMainLooper()).post(ArticleApiGetSearchWordOptimizePrizeInlinedPost2Runnable12(url,responseCode.element,responseBody.element,resultData!!,callBack)
        )
    }
}
