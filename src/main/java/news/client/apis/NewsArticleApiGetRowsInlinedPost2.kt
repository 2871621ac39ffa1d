/*
 * Turns the outcome of a paged news-article-rows request into a BasePageRsp<NewsArticleRowDTO> and
 * hands it to the caller's callback on the Android main thread. As it runs, it writes the HTTP
 * status or a negative local code into the shared responseCode ref, and the raw or decrypted body
 * into responseBody, so the caller can read both. Every error path builds a BaseRsp carrying a
 * BaseRspCode and a message looked up in ApiClient.codeToMsgMap. That BaseRsp is serialized to
 * JSON and parsed back as BasePageRsp, so the callback always receives the same type. Transport
 * failures also go to ApiConfig's requestErrorInterceptor.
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
import news.client.models.NewsArticleRowDTO

import okhttp3.Call
import okhttp3.Callback
import okhttp3.Response

/**
 * responseCode and responseBody are Ref holders shared with whoever created this callback, and
 * they are the only state this class writes.
 */
class NewsArticleApiGetRowsInlinedPost2(private val client:ApiClient,private val responseCode:Ref.IntRef,private val responseBody:Ref.ObjectRef<String?>,private val url:String,private val callBack:(Any?) -> Unit,private val pair:Pair<Any?, String?>) : Callback {
   override fun onResponse(call: Call?, response: Response?) {
      if(response!=null){
         responseCode.element = response.code()
         // A failed body read is routed through onFailure, which sets its own code and posts the
         // callback, and the return stops a second callback from being posted here.
         responseBody.element = try { response.body()?.string()!! } catch (e: IOException) { onFailure(call, e); return }
         var baseUserEx: Any? = null
         when (responseCode.element) {
            200 -> {
               try {
                  // Decryption happens before parsing, so when encryption is on responseBody ends
                  // up holding the decrypted text.
                  if (ApiConfig.instance.isEncrypt)
                     responseBody.element = Utils.decryptDES(responseBody.element!!, "<DES_KEY>")
                  baseUserEx =
                     Serializer.gson.fromJson(responseBody.element!!, object : TypeToken<BasePageRsp<NewsArticleRowDTO>?>() {}.type)
               } catch (e: Exception) {
                  e.printStackTrace()
                  // Any decrypt or parse error on a 200 response replaces the status with -4, and
                  // its message comes from codeToMsgMap[-4].
                  responseCode.element = -4
                  baseUserEx = Serializer.gson.fromJson(
                     Serializer.gson.toJson(
                        BaseRsp<Any>(BaseRspCode.ResolveResponseContentError.value, ApiClient.codeToMsgMap[-4] ?: error(""), false, "", "", null),
                        object : TypeToken<BaseRsp<Any>>() {}.type
                     ), object : TypeToken<BasePageRsp<NewsArticleRowDTO>?>() {}.type
                  )
               }
            }
            502 -> {
               // A 502 is mapped to -2 but still carries BaseRspCode.NotFound, the same code used
               // for 404.
               responseCode.element = -2
               baseUserEx = Serializer.gson.fromJson(
                  Serializer.gson.toJson(
                     BaseRsp<Any>(BaseRspCode.NotFound.value, ApiClient.codeToMsgMap[-2] ?: error(""), false, "", "", null),
                     object : TypeToken<BaseRsp<Any>>() {}.type
                  ), object : TypeToken<BasePageRsp<NewsArticleRowDTO>?>() {}.type
               )
            }
            404 -> {
               responseCode.element = -3
               baseUserEx = Serializer.gson.fromJson(
                  Serializer.gson.toJson(
                     BaseRsp<Any>(BaseRspCode.NotFound.value, ApiClient.codeToMsgMap[-3] ?: error(""), false, "", "", null),
                     object : TypeToken<BaseRsp<Any>>() {}.type
                  ), object : TypeToken<BasePageRsp<NewsArticleRowDTO>?>() {}.type
               )
            }
            else -> {
               responseCode.element = -5
               // For any status not handled above, the body is cleared, so callers see an empty
               // responseBody together with -5.
               responseBody.element = ""
               baseUserEx = Serializer.gson.fromJson(
                  Serializer.gson.toJson(
                     BaseRsp<Any>(BaseRspCode.ResolveResponseContentError.value, ApiClient.codeToMsgMap[-5] ?: error(""), false, "", "", null),
                     object : TypeToken<BaseRsp<Any>>() {}.type
                  ), object : TypeToken<BasePageRsp<NewsArticleRowDTO>?>() {}.type
               )
            }
         }
         // A body that parsed to null is reported as an unreadable response
         if (baseUserEx == null) baseUserEx = Serializer.gson.fromJson(Serializer.gson.toJson(BaseRsp<Any>(BaseRspCode.ResolveResponseContentError.value, ApiClient.codeToMsgMap[-9] ?: error(""), false, "", "", null), object : TypeToken<BaseRsp<Any>>() {}.type), object : TypeToken<BasePageRsp<NewsArticleRowDTO>?>() {}.type)
         // baseUserEx is non-null here because the line above fills in the null case using the -9
         // message, while responseCode keeps its earlier value.
         val result = baseUserEx!!
         Handler(Looper.getMainLooper()).post(Runnable { callBack(result) })
      }else{
         // A null response posts a -6 SystemError result without touching responseCode or
         // responseBody.
         val baseUserEx =
            Serializer.gson.fromJson<Any>(Serializer.gson.toJson(BaseRsp<Any>(BaseRspCode.SystemError.value, ApiClient.codeToMsgMap[-6] ?: error(""), false, "", "", null), object : TypeToken<BaseRsp<Any>>(){}.type), object : TypeToken<BasePageRsp<NewsArticleRowDTO>?>(){}.type)
         Handler(Looper.getMainLooper()).post(Runnable { callBack(baseUserEx) })
      }
   }

   override fun onFailure(call: Call?, e: IOException?) {
      val baseUserEx: Any?
      if(e is TimeoutException || e is SocketTimeoutException) {
         responseCode.element = -7
         baseUserEx =
            Serializer.gson.fromJson(Serializer.gson.toJson(BaseRsp<Any>(BaseRspCode.Timeout.value, ApiClient.codeToMsgMap[-7] ?: error(""), false, "", "", null), object : TypeToken<BaseRsp<Any>>(){}.type), object : TypeToken<BasePageRsp<NewsArticleRowDTO>?>(){}.type)
      }else{
         responseCode.element = -8
         baseUserEx =
            Serializer.gson.fromJson(Serializer.gson.toJson(BaseRsp<Any>(BaseRspCode.SystemError.value, ApiClient.codeToMsgMap[-8] ?: error(""), false, "", "", null), object : TypeToken<BaseRsp<Any>>(){}.type), object : TypeToken<BasePageRsp<NewsArticleRowDTO>?>(){}.type)
      }
      e?.printStackTrace()
      // pair.first must be a String and e must be non-null at this point; pair.second falls back
      // to an empty string.
      ApiConfig.instance.requestErrorInterceptor(url, pair.first as String, pair.second ?: "", e!!)
      Handler(Looper.getMainLooper()).post(Runnable { callBack(baseUserEx) })
   }

}
