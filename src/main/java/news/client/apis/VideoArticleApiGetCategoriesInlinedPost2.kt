/*
 * Turns the outcome of one OkHttp request into a typed BaseRsp holding a list of
 * VideoArticleCategoryDTO, and posts it to the main looper together with the URL, a result code
 * and the raw body. onFailure maps I/O errors to code -7 for a timeout and -8 for anything else.
 * onResponse maps HTTP status: 200 is parsed, -4 marks a parse error and -9 a null parse, 404
 * gives -3, 502 gives -2, other statuses give -5, and a null response gives -6. responseCode and
 * responseBody are Ref holders shared with whoever built this callback, and they are written
 * before each post so that caller can read the final code and body. Every synthetic error is built
 * as a generic BaseRsp<Any?>, serialized to JSON and parsed back into the typed list response.
 */
package news.client.apis

import android.os.Handler
import android.os.Looper
import com.google.gson.reflect.TypeToken
import java.io.IOException
import java.net.HttpURLConnection
import java.net.SocketTimeoutException
import java.util.concurrent.TimeoutException
import kotlin.jvm.internal.Ref
import news.client.enums.BaseRspCode
import news.client.infrastructure.ApiClient
import news.client.infrastructure.ApiConfig
import news.client.infrastructure.Serializer
import news.client.infrastructure.Utils
import news.client.models.BaseRsp
import news.client.models.VideoArticleCategoryDTO
import okhttp3.Call
import okhttp3.Callback
import okhttp3.Response

/**
 * pair.first and pair.second are passed only to the request error interceptor on failure, with a
 * null second replaced by an empty string.
 */
class VideoArticleApiGetCategoriesInlinedPost2 constructor(
    private val client: ApiClient,
    private val responseCode: Ref.IntRef,
    private val responseBody: Ref.ObjectRef<String?>,
    private val url: String,
    private val callBack: (BaseRsp<List<VideoArticleCategoryDTO>?>) -> Unit,
    private val pair: Pair<String,String?>
) :

    Callback {
    override fun onFailure(call: Call?, e: IOException?) {
        var baseRsp: BaseRsp<List<VideoArticleCategoryDTO>?>? = null
        
        when {
          

            // Both java.util.concurrent and socket timeouts count as a timeout. Any other
            // IOException, including a null e, takes the -8 branch.
            e is TimeoutException || e is SocketTimeoutException -> {
                responseCode.element = -7
                // The negative code is also the key into ApiClient.codeToMsgMap, and a missing key
                // throws IllegalStateException on the OkHttp thread. The JSON round trip yields an
                // instance of the typed response whose data is null.
                baseRsp = Serializer.gson.fromJson(
                    Serializer.gson.toJson(
                        BaseRsp<Any?>(
                            BaseRspCode.Timeout.value,
                            ApiClient.codeToMsgMap[-7] ?: throw IllegalStateException(""),
                            false,
                            "",
                            "",
                            null
                        ),
                        object : TypeToken<BaseRsp<*>>() {}.type
                    ), object : TypeToken<BaseRsp<List<VideoArticleCategoryDTO?>>>() {}.type
                )
            }

            else -> {
                responseCode.element = -8
                baseRsp = Serializer.gson.fromJson(Serializer.gson.toJson(
                    BaseRsp<Any?>(
                        BaseRspCode.SystemError.value,
                        ApiClient.codeToMsgMap[-8] ?: throw IllegalStateException(""),
                        false,
                        "",
                        "",
                        null
                    ),
                    object : TypeToken<BaseRsp<*>>() {}.type
                ), object : TypeToken<BaseRsp<List<VideoArticleCategoryDTO?>>>() {}.type)
            }
        }

        e?.printStackTrace()

        // The interceptor runs before the result is posted, on the OkHttp callback thread.
        ApiConfig.instance.requestErrorInterceptor(url, pair.first, pair.second ?: "", e ?: throw NullPointerException())


       // The body is passed as an empty string, and the code is the -7 or -8 just stored in
       // responseCode.
       Handler( Looper.getMainLooper()).post(VideoArticleApiGetCategoriesInlinedPost2Runnable20(url,responseCode.element,"",baseRsp,callBack))
    }

    override fun onResponse(call: Call?, response: Response?) {
        var baseRsp: BaseRsp<List<VideoArticleCategoryDTO>?>? = null
        
        // For a null response, responseCode keeps its previous value, and -6 goes only to the
        // posted runnable.
        if (response == null) {
            baseRsp = Serializer.gson.fromJson(Serializer.gson.toJson(
                BaseRsp<Any?>(
                    BaseRspCode.SystemError.value,
                    ApiClient.codeToMsgMap[-6] ?: throw IllegalStateException(""),
                    false,
                    "",
                    "",
                    null
                ),
                object : TypeToken<BaseRsp<*>>() {}.type
            ), object : TypeToken<BaseRsp<List<VideoArticleCategoryDTO?>>>() {}.type)
            Handler( Looper.getMainLooper()).post(VideoArticleApiGetCategoriesInlinedPost2Runnable15(url,-6,"",baseRsp,callBack))
            return
        }
        // The raw HTTP status is stored first, and every status other than 200 then overwrites it
        // with a negative code. For example, 404 is stored and then replaced by -3.
        responseCode.element = (response.code())
        // The body can be read only once. If reading fails, onFailure posts its own result, and
        // the return keeps this method from posting a second one.
        responseBody.element = try { (response.body()?.string()?:throw NullPointerException()) } catch (e: IOException) { onFailure(call, e); return }
        when (responseCode.element) {
            HttpURLConnection.HTTP_OK -> {

                // Any exception from decryption or from JSON parsing lands in the catch block.
                // responseBody keeps whatever it held at that point: raw text if decryption threw,
                // decrypted text if parsing threw.
                try {
                    // Encrypted responses arrive DES-encoded and are decoded before parsing
                    if( ApiConfig.instance.isEncrypt)  responseBody.element  = Utils.decryptDES(responseBody.element!!, "des-key-placeholder")

                    // For an empty body, Gson returns null rather than throwing, so that case
                    // falls through to the -9 check below.
                    baseRsp =  Serializer.gson.fromJson(responseBody.element, object: TypeToken<BaseRsp<List<VideoArticleCategoryDTO?>>>() {}.type)
                }catch (ex:Exception){
                    ex.printStackTrace()
                    // Code 200 becomes -4 here, and the posted body is the text that failed to
                    // parse.
                    responseCode.element = -4
                    baseRsp =   Serializer.gson.fromJson(
                        Serializer.gson.toJson(
                            BaseRsp<Any?>(
                                BaseRspCode.ResolveResponseContentError.value,
                                ApiClient.codeToMsgMap[-4] ?: throw IllegalStateException(""),
                                false,
                                "",
                                "",
                                null
                            ),
                            object : TypeToken<BaseRsp<*>>() {}.type
                        ), object : TypeToken<BaseRsp<List<VideoArticleCategoryDTO?>>>() {}.type
                    )
                }
            }

            // A 404 becomes -3 with the NotFound code. The server body is still held in
            // responseBody and gets posted.
            HttpURLConnection.HTTP_NOT_FOUND -> {
                responseCode.element = (-3)
                baseRsp = Serializer.gson.fromJson(
                    Serializer.gson.toJson(
                        BaseRsp<Any?>(
                            BaseRspCode.NotFound.value,
                            ApiClient.codeToMsgMap[-3] ?: throw IllegalStateException(""),
                            false,
                            "",
                            "",
                            null
                        ),
                        object : TypeToken<BaseRsp<*>>() {}.type
                    ), object : TypeToken<BaseRsp<List<VideoArticleCategoryDTO?>>>() {}.type
                )
            }

            // A 502 becomes -2, and the server body is kept as well.
            HttpURLConnection.HTTP_BAD_GATEWAY -> {
                responseCode.element = (-2)
                baseRsp = Serializer.gson.fromJson(
                    Serializer.gson.toJson(
                        BaseRsp<Any?>(
                            BaseRspCode.NotFound.value,
                            ApiClient.codeToMsgMap[-2] ?: throw IllegalStateException(""),
                            false,
                            "",
                            "",
                            null
                        ),
                        object : TypeToken<BaseRsp<*>>() {}.type
                    ), object : TypeToken<BaseRsp<List<VideoArticleCategoryDTO?>>>() {}.type
                )
            }

            else -> {  responseCode.element = (-5)
                // For any other status, the body is cleared. A 500 therefore posts code -5 with an
                // empty body.
                responseBody.element = ("")
                baseRsp =  Serializer.gson.fromJson(
                    Serializer.gson.toJson(
                        BaseRsp<Any?>(
                            BaseRspCode.ResolveResponseContentError.value,
                            ApiClient.codeToMsgMap[-5] ?: throw IllegalStateException(""),
                            false,
                            "",
                            "",
                            null
                        ),
                        object : TypeToken<BaseRsp<*>>() {}.type
                    ), object : TypeToken<BaseRsp<List<VideoArticleCategoryDTO?>>>() {}.type
                )
            }
        }

        // Body parsed to nothing: report a content error instead
        if( baseRsp == null)
            // This check is reached only on the 200 path, because every other branch assigns a
            // response. In that case responseCode is still 200, even though the posted response
            // carries the -9 message.
            baseRsp =  Serializer.gson.fromJson(Serializer.gson.toJson(BaseRsp<Any?>(
                BaseRspCode.ResolveResponseContentError.value,
                ApiClient.codeToMsgMap[-9] ?: throw IllegalStateException(""),
                false,
                "",
                "",
                null
            ), object : TypeToken<BaseRsp<*>>(){}.type), object : TypeToken<BaseRsp<List<VideoArticleCategoryDTO?>>>(){}.type)



        // Every path through onResponse that gets this far posts exactly once. The code is either
        // the HTTP status 200 or a negative error code, and for 200 with encryption on, the body
        // is the decrypted text.
        Handler( Looper.getMainLooper()).post(VideoArticleApiGetCategoriesInlinedPost2Runnable12(url,responseCode.element,responseBody.element!!,baseRsp!!,callBack))
    }
}
