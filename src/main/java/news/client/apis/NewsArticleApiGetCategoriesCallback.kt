/*
 * Turns the outcome of an OkHttp call into a BaseRsp<List<NewsArticleCategoryDTO>?> and passes it
 * to apiClient.onResponse together with the url, a status code and the raw body. Network failures
 * and non-200 statuses are replaced by error responses made from a BaseRspCode value and a message
 * looked up in ApiClient.codeToMsgMap by a negative code. Each error response is built by
 * serializing a BaseRsp<Any?> to JSON and parsing it back as the category-list type.
 */
package news.client.apis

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
import news.client.models.BaseRsp
import news.client.models.NewsArticleCategoryDTO
import okhttp3.Call
import okhttp3.Callback
import okhttp3.Response

/**
 * responseCode and responseBody are shared holders that this callback overwrites, so their final
 * values match what is passed to apiClient.onResponse; pair is only forwarded to the request error
 * interceptor.
 */
class NewsArticleApiGetCategoriesCallback (private  val apiClient: ApiClient,

                                           private val responseCode:Ref.IntRef,

                                           private val responseBody: Ref.ObjectRef<String>,


                                           private val url: String ,
                                           private val callBack: (rsp: BaseRsp<List<NewsArticleCategoryDTO>?>) -> Unit ,
                                           private val pair:Pair<String?, String?>
                                          ) : Callback{
    /**
     * Timeouts are recorded as -7 and every other IOException as -8; the result is delivered with
     * an empty body.
     */
    override fun onFailure(call: Call?, e: IOException?) {
        val response = if (e is TimeoutException || e is SocketTimeoutException) {
            responseCode.element = -7
            Serializer.gson.fromJson(
                Serializer.gson.toJson(BaseRsp<Any?>(
                BaseRspCode.Timeout.value,
                ApiClient.codeToMsgMap[-7] ?: error("")
                ), object : TypeToken<BaseRsp<*>>() {}.type),object : TypeToken<BaseRsp<List<NewsArticleCategoryDTO>?>>() {}.type
            )
        } else {
            responseCode.element = -8
            Serializer.gson.fromJson(
                Serializer.gson.toJson(BaseRsp<Any?>(
                BaseRspCode.SystemError.value,
                ApiClient.codeToMsgMap[-8] ?: error("")
            ), object : TypeToken<BaseRsp<*>>() {}.type),object : TypeToken<BaseRsp<List<NewsArticleCategoryDTO>?>>() {}.type)
        }
        e?.printStackTrace()
        // The interceptor runs before the result is delivered, receiving the url, both pair
        // strings with null turned into "", and the exception.
        ApiConfig.instance.requestErrorInterceptor.invoke(this.url,(pair.first ?: ""),pair.second?:"",e!!)
        apiClient.onResponse(url,responseCode.element,"",response,callBack)
    }

    override fun onResponse(call: Call?, response: Response?) {
        if (response!=null) {
            responseCode.element = response.code()
            // The body stream is read once here and kept in responseBody, because an OkHttp body
            // cannot be read a second time.
            responseBody.element = response.body()?.string()!!
        }
        else {
            // A missing response is delivered with code -6 and an empty body, and responseCode is
            // left unchanged; the return keeps the status mapping below from running.
            apiClient.onResponse(
                this.url,
                -6,
                "",
                Serializer.gson.fromJson(Serializer.gson.toJson(BaseRsp<Any?>(
                    BaseRspCode.SystemError.value,
                    ApiClient.codeToMsgMap[-6] ?: error("")
                ), object : TypeToken<BaseRsp<*>>() {}.type),object : TypeToken<BaseRsp<List<NewsArticleCategoryDTO>?>>() {}.type ),
                callBack
            )
            return
        }
        var rsp:BaseRsp<List<NewsArticleCategoryDTO>?>? = null
        // Only 200 parses the body. 404 becomes -3, 502 becomes -2, and any other status becomes
        // -5 with the body cleared, so a 500 reply is delivered as -5 with "".
        when(responseCode.element){
            200->{
                try {
                    // Decryption comes before parsing, so Gson is given the decrypted text
                    // whenever ApiConfig.instance.isEncrypt is set.
                    if (ApiConfig.instance.isEncrypt) {
                        responseBody.element = Utils.decryptDES(responseBody.element,"DES_KEY_PLACEHOLDER")
                    }
                    rsp = Serializer.gson.fromJson(responseBody.element,object : TypeToken<BaseRsp<List<NewsArticleCategoryDTO>?>>() {}.type)
                }
                catch (e:Exception){
                    e.printStackTrace()
                    responseCode.element = -4
                    rsp = Serializer.gson.fromJson(
                        Serializer.gson.toJson(BaseRsp<Any?>(
                        BaseRspCode.ResolveResponseContentError.value,
                        ApiClient.codeToMsgMap[-4] ?: error("")
                        ), object : TypeToken<BaseRsp<*>>() {}.type),object : TypeToken<BaseRsp<List<NewsArticleCategoryDTO>?>>() {}.type
                    )
                }
            }
            404->{
                responseCode.element = -3
                rsp = Serializer.gson.fromJson(
                    Serializer.gson.toJson( BaseRsp<Any?>(
                    BaseRspCode.NotFound.value,
                    ApiClient.codeToMsgMap[-3] ?: error("")
                ), object : TypeToken<BaseRsp<*>>() {}.type),object : TypeToken<BaseRsp<List<NewsArticleCategoryDTO>?>>() {}.type )
            }
            502->{
                responseCode.element = -2
                rsp = Serializer.gson.fromJson(
                    Serializer.gson.toJson(BaseRsp<Any?>(
                    BaseRspCode.NotFound.value,
                    ApiClient.codeToMsgMap[-2] ?: error("")
                ), object : TypeToken<BaseRsp<*>>() {}.type),object : TypeToken<BaseRsp<List<NewsArticleCategoryDTO>?>>() {}.type )
            }
            else->{
                responseCode.element = -5
                responseBody.element = ""
                rsp = Serializer.gson.fromJson(
                    Serializer.gson.toJson(BaseRsp<Any?>(
                    BaseRspCode.ResolveResponseContentError.value,
                    ApiClient.codeToMsgMap[-5] ?: error("")
                ), object : TypeToken<BaseRsp<*>>() {}.type),object : TypeToken<BaseRsp<List<NewsArticleCategoryDTO>?>>() {}.type)
            }
        }
        // Gson returns null for an empty body, so an empty 200 reply reaches this point and gets
        // the -9 message while responseCode stays 200.
        if (rsp==null)
        {
            rsp =  Serializer.gson.fromJson(
                Serializer.gson.toJson(BaseRsp<Any?>(
                BaseRspCode.ResolveResponseContentError.value,
                ApiClient.codeToMsgMap[-9] ?: error("")
            ), object : TypeToken<BaseRsp<*>>() {}.type),object : TypeToken<BaseRsp<List<NewsArticleCategoryDTO>?>>() {}.type )
        }
        // The final code, body and response reach the caller's callBack through
        // apiClient.onResponse.
        apiClient.onResponse(this.url,responseCode.element,responseBody.element,rsp!!,callBack)
    }

}
