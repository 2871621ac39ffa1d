/*
 * Turns the outcome of an OkHttp call for video article rows into a
 * BasePageRsp<VideoArticleRowDTO> and hands it to the caller's callback on the main thread through
 * VideoArticleRowsRunnable. Network failures, a null response and non-200 statuses each become a
 * BaseRsp with a negative code and a message looked up in ApiClient.codeToMsgMap. That BaseRsp is
 * then serialized to JSON and parsed back as the page type, so the callback gets the same shape on
 * success and on error. responseCode and responseBody are Ref holders passed in, so anyone holding
 * the same refs sees the values written here.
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
import news.client.models.BasePageRsp
import news.client.models.BaseRsp
import news.client.models.VideoArticleRowDTO
import okhttp3.Call
import okhttp3.Callback
import okhttp3.Response

/**
 * pair supplies the two strings given to the request error interceptor, and callBack is only ever
 * invoked through the posted runnable.
 */
class VideoArticleRowsCallback(private val apiClient: ApiClient,
                               private val responseCode: Ref.IntRef,
                               private val responseBody: Ref.ObjectRef<Any?>,
                               private val url: String,
                               private val callBack: (Any?) -> Unit,
                               private val pair: Pair<Any?, Any?>) : Callback {


    override fun onFailure(call: Call?, e: IOException?) {
        // TimeoutException and SocketTimeoutException map to code -7; any other IOException maps
        // to -8.
        val baseRsp:Any? = when(e){
            is TimeoutException,  is SocketTimeoutException -> {
                responseCode.element = -7
                val baseRsp = BaseRsp<Any?>(BaseRspCode.Timeout.value, checkNotNull(ApiClient.codeToMsgMap[-7]) { "" }, false, "", "", null)
                val json = Serializer.gson.toJson(baseRsp, object : TypeToken<BaseRsp<Any>>() {}.type)
                // Round-tripping through JSON copies the fields whose names match into the page
                // response type.
                Serializer.gson.fromJson(json, object : TypeToken<BasePageRsp<VideoArticleRowDTO>>() {}.type)
            }
            else -> {
                responseCode.element = -8
                val baseRsp = BaseRsp<Any?>(BaseRspCode.SystemError.value, checkNotNull(ApiClient.codeToMsgMap[-8]) { "" }, false, "", "", null)
                val json = Serializer.gson.toJson(baseRsp, object : TypeToken<BaseRsp<Any>>() {}.type)
                Serializer.gson.fromJson(json,object : TypeToken<BasePageRsp<VideoArticleRowDTO>>() {}.type)
            }
        }

        e?.printStackTrace()
        ApiConfig.instance.requestErrorInterceptor.invoke(url,pair.first as String, (pair.second ?: "") as String, e!!)
        // Failures post an empty body string along with the code chosen above.
        Handler(Looper.getMainLooper()).post ( VideoArticleRowsRunnable ( url, responseCode.element, "", baseRsp, callBack ) )
    }

    override fun onResponse(call: Call?, response: Response?) {
        if (response==null) {
            // A null response is posted with -6 directly, and responseCode keeps whatever it held
            // before.
            Handler(Looper.getMainLooper()).post(VideoArticleRowsRunnable(url, -6, "", Serializer.gson.fromJson(Serializer.gson.toJson(BaseRsp<Any?>(
                BaseRspCode.SystemError.value, checkNotNull(ApiClient.codeToMsgMap[-6]) { "" }, false, "", "", null)
                , object : TypeToken<BaseRsp<Any>>() {}.type),
                object : TypeToken<BasePageRsp<VideoArticleRowDTO>>() {}.type), callBack))
            return
        }
        // The raw HTTP status is stored first and is overwritten with a negative code in every
        // branch except 200.
        responseCode.element = response.code()
        // OkHttp lets a body be read only once, so the text is kept in responseBody for parsing
        // and for the runnable.
        responseBody.element = response.body()?.string()!!

        val baseRspDto :Any? = when (responseCode.element) {
            200 -> {
                try {
                    // When encryption is on, responseBody ends up holding the decrypted text, and
                    // that text is what the callback later receives.
                    if (ApiConfig.instance.isEncrypt) {
                        responseBody.element = Utils.decryptDES(responseBody.element as String, "CHANGEME")
                    }
                    Serializer.gson.fromJson(
                        responseBody.element as String,
                        object : TypeToken<BasePageRsp<VideoArticleRowDTO>>() { }.type)
                } catch (e: Exception) {
                    // Any exception from decryption or parsing is reported as -4.
                    e.printStackTrace()
                    responseCode.element = -4
                    val baseRsp = BaseRsp<Any?>(BaseRspCode.ResolveResponseContentError.value, checkNotNull(ApiClient.codeToMsgMap[-4]) { "" }, false, "", "", null)
                    val json = Serializer.gson.toJson(baseRsp, object : TypeToken<BaseRsp<Any?>>() {}.type)
                    Serializer.gson.fromJson(json, object : TypeToken<BasePageRsp<VideoArticleRowDTO>>() {}.type)
                }
            }
            404 -> {
                // Example: HTTP 404 becomes -3, with the message looked up under that key.
                responseCode.element = -3
                val baseRsp = BaseRsp<Any?>(BaseRspCode.NotFound.value, checkNotNull(ApiClient.codeToMsgMap[-3]) { "" }, false, "", "", null)
                val json = Serializer.gson.toJson(baseRsp, object : TypeToken<BaseRsp<Any>>() {}.type)
                Serializer.gson.fromJson(json,object : TypeToken<BasePageRsp<VideoArticleRowDTO>>() {}.type)
            }
            502 -> {
                // HTTP 502 becomes -2.
                responseCode.element = -2
                val baseRsp = BaseRsp<Any?>(BaseRspCode.NotFound.value, checkNotNull(ApiClient.codeToMsgMap[-2]) { "" }, false, "", "", null)
                val json = Serializer.gson.toJson(baseRsp, object : TypeToken<BaseRsp<Any>>() {}.type)
                Serializer.gson.fromJson(json,object : TypeToken<BasePageRsp<VideoArticleRowDTO>>() {}.type)
            }
            else -> {
                responseCode.element = -5
                // For any other status, such as 500, the code becomes -5 and the body is blanked,
                // so the runnable receives "".
                responseBody.element = ""
                val baseRsp = BaseRsp<Any?>(BaseRspCode.ResolveResponseContentError.value, checkNotNull(ApiClient.codeToMsgMap[-5]) { "" }, false, "", "", null)
                val json = Serializer.gson.toJson(baseRsp, object : TypeToken<BaseRsp<Any?>>() {}.type)
                Serializer.gson.fromJson(json, object : TypeToken<BasePageRsp<VideoArticleRowDTO>>() {}.type)
            }
        }
        // A body that deserializes to null is reported as a content error (message key -9)
        Handler(Looper.getMainLooper()).post(VideoArticleRowsRunnable(url, responseCode.element, responseBody.element as String,
            baseRspDto?: Serializer.gson.fromJson(Serializer.gson.toJson(BaseRsp<Any?>(
                BaseRspCode.ResolveResponseContentError.value, checkNotNull(ApiClient.codeToMsgMap[-9]) { "" }, false, "", "", null), object : TypeToken<BaseRsp<Any?>>() {}.type),
                object : TypeToken<BasePageRsp<VideoArticleRowDTO>>() {}.type)
            , callBack))
    }
}
