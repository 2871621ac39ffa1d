/*
 * Turns each outcome of an asynchronous OkHttp call into one BaseRsp<GetMorProfitStrategyRsp> and
 * hands it to callBack. onResponse copies the status and body into the caller's Ref holders. For
 * status 200 it decodes the body, decrypting it first when ApiConfig enables encryption. Other
 * statuses get an error BaseRsp whose message is looked up in ApiClient.codeToMsgMap under a
 * negative local code. onFailure does the same for transport errors and also reports them to
 * ApiConfig.requestErrorInterceptor. Results are posted to the main Looper, so callBack runs on
 * the Android main thread rather than OkHttp's callback thread.
 */
package prinotix.client.apis

import prinotix.client.enums.BaseRspCode
import prinotix.client.infrastructure.ApiClient
import prinotix.client.infrastructure.ApiConfig
import prinotix.client.infrastructure.Serializer
import prinotix.client.infrastructure.Utils
import prinotix.client.models.BaseRsp
import prinotix.client.models.GetMorProfitStrategyRsp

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
 * responseCode and responseBody are holders the caller also keeps. They are overwritten with the
 * HTTP status or a negative local code, and with the body text, before callBack is posted. pair
 * gives the second and third interceptor arguments, with a null second element passed as an empty
 * string.
 */
class ArticleApiGetMorProfitStrategyInlinedPost2(
  val apiClient: ApiClient,
  val responseCode: Ref.IntRef,
  val responseBody: Ref.ObjectRef<String>,
  val url: String,
  val callBack: (BaseRsp<GetMorProfitStrategyRsp>?) -> Unit,
  val pair: Pair<String, String?>,
): Callback {
  /**
   * A null response gets code -6 with SystemError and leaves responseCode and responseBody
   * untouched.
   */
  override fun onResponse(call: Call?, response: Response?) {
    if (response != null) {
      responseCode.element = response.code()
      // string() reads the whole body and can be read only once, so the text is kept in
      // responseBody for the rest of the method; the body must be present.
      responseBody.element = response.body()?.string()!!
      
      // Example: status 404 sets responseCode to -3 and yields a NotFound result carrying the -3
      // message. Status 500 falls to else, giving -5 and an empty responseBody.
      var rsp: BaseRsp<GetMorProfitStrategyRsp>? = when (responseCode.element) {
        200 -> {
          try {
            if (ApiConfig.instance.isEncrypt) {
              // The decrypted text replaces responseBody, so the caller sees plain text rather
              // than what was received.
              responseBody.element = Utils.decryptDES(responseBody.element, "YOUR_KEY")
            }
            val type: java.lang.reflect.Type = object : TypeToken<BaseRsp<GetMorProfitStrategyRsp>>(){}.type
            // Gson returns null for an empty body, which the -9 fallback below replaces.
            Serializer.gson.fromJson<BaseRsp<GetMorProfitStrategyRsp>>(responseBody.element, type)
            
          } catch (e: Exception) {
            // Any exception in decrypting or parsing becomes code -4 with
            // ResolveResponseContentError. responseBody keeps whatever it held when the exception
            // occurred.
            e.printStackTrace()
            
            responseCode.element = -4
            // codeToMsgMap must hold an entry for -4, because error("") throws when the lookup is
            // null; the same holds for each code below.
            val baseRsp = BaseRsp<GetMorProfitStrategyRsp>(
              BaseRspCode.ResolveResponseContentError.value,
              ApiClient.codeToMsgMap.get(-4)
                ?: error(""),
              false, "", "", null
            )
            // Serializing as BaseRsp<*> and parsing back as BaseRsp<GetMorProfitStrategyRsp>
            // returns a Gson-built copy of the error object; each error path repeats this round
            // trip.
            val jsonType: java.lang.reflect.Type = object : TypeToken<BaseRsp<*>>(){}.type
            val json: String = Serializer.gson.toJson(baseRsp, jsonType)
            
            val type: java.lang.reflect.Type = object : TypeToken<BaseRsp<GetMorProfitStrategyRsp>>(){}.type
            Serializer.gson.fromJson<BaseRsp<GetMorProfitStrategyRsp>>(json, type)
          }
        }
        
        // 502 and 404 both report BaseRspCode.NotFound and differ only in the local code, -2
        // versus -3, and hence in the message.
        502 -> {
          responseCode.element = -2
          val baseRsp = BaseRsp<GetMorProfitStrategyRsp>(
            BaseRspCode.NotFound.value,
            ApiClient.codeToMsgMap.get(-2)
              ?: error(""),
            false, "", "", null
          )
          val jsonType: java.lang.reflect.Type = object : TypeToken<BaseRsp<*>>(){}.type
          val json: String = Serializer.gson.toJson(baseRsp, jsonType)
          
          val type: java.lang.reflect.Type = object : TypeToken<BaseRsp<GetMorProfitStrategyRsp>>(){}.type
          Serializer.gson.fromJson<BaseRsp<GetMorProfitStrategyRsp>>(json, type)
        }
        404 -> {
          responseCode.element = -3
          val baseRsp = BaseRsp<GetMorProfitStrategyRsp>(
            BaseRspCode.NotFound.value,
            ApiClient.codeToMsgMap.get(-3)
              ?: error(""),
            false, "", "", null
          )
          val jsonType: java.lang.reflect.Type = object : TypeToken<BaseRsp<*>>(){}.type
          val json: String = Serializer.gson.toJson(baseRsp, jsonType)
          
          val type: java.lang.reflect.Type = object : TypeToken<BaseRsp<GetMorProfitStrategyRsp>>(){}.type
          Serializer.gson.fromJson<BaseRsp<GetMorProfitStrategyRsp>>(json, type)
        }
        else -> {
          responseCode.element = -5
          // Statuses not listed clear responseBody, so the caller gets no body text for them.
          responseBody.element = ""
          val baseRsp = BaseRsp<GetMorProfitStrategyRsp>(
            BaseRspCode.ResolveResponseContentError.value,
            ApiClient.codeToMsgMap.get(-5)
              ?: error(""),
            false, "", "", null
          )
          val jsonType: java.lang.reflect.Type = object : TypeToken<BaseRsp<*>>(){}.type
          val json: String = Serializer.gson.toJson(baseRsp, jsonType)
          
          val type: java.lang.reflect.Type = object : TypeToken<BaseRsp<GetMorProfitStrategyRsp>>(){}.type
          Serializer.gson.fromJson<BaseRsp<GetMorProfitStrategyRsp>>(json, type)
        }
        
      }
      
      // Only the 200 branch can leave rsp null here. In that case responseCode still holds 200
      // while the result carries the -9 message.
      if (rsp == null) {
        val baseRsp = BaseRsp<GetMorProfitStrategyRsp>(
          BaseRspCode.ResolveResponseContentError.value,
          ApiClient.codeToMsgMap.get(-9)
            ?: error(""),
          false, "", "", null
        )
        val jsonType: java.lang.reflect.Type = object : TypeToken<BaseRsp<*>>(){}.type
        val json: String = Serializer.gson.toJson(baseRsp, jsonType)
        
        val type: java.lang.reflect.Type = object : TypeToken<BaseRsp<GetMorProfitStrategyRsp>>(){}.type
        rsp = Serializer.gson.fromJson<BaseRsp<GetMorProfitStrategyRsp>>(json, type)
      }
      
      val result = rsp!!
      // result is a non-null val, so the posted Runnable delivers a fixed value on the main
      // thread.
      Handler(Looper.getMainLooper()).post(
        object : Runnable {
          override fun run() {
            callBack(result)
          }
        }
      )
    
    } else {
      
      val rsp = BaseRsp<GetMorProfitStrategyRsp>(
        BaseRspCode.SystemError.value,
        ApiClient.codeToMsgMap.get(-6)
          ?: error(""),
        false, "", "", null
      )
      val jsonType: java.lang.reflect.Type = object : TypeToken<BaseRsp<*>>(){}.type
      val json: String = Serializer.gson.toJson(rsp, jsonType)
      
      val type: java.lang.reflect.Type = object : TypeToken<BaseRsp<GetMorProfitStrategyRsp>>(){}.type
      val data: BaseRsp<GetMorProfitStrategyRsp>? = Serializer.gson.fromJson<BaseRsp<GetMorProfitStrategyRsp>>(json, type)
      
      Handler(Looper.getMainLooper()).post(object : Runnable {
        override fun run() {
          callBack(data)
        }
      })
      
    }
  }
  
  /**
   * Timeouts map to -7 with BaseRspCode.Timeout; every other exception maps to -8 with
   * SystemError.
   */
  override fun onFailure(call: Call?, e: IOException?) {
    val data: BaseRsp<GetMorProfitStrategyRsp>?
    if (e is TimeoutException || e is SocketTimeoutException) {
      responseCode.element = -7
      val rsp = BaseRsp<GetMorProfitStrategyRsp>(
        BaseRspCode.Timeout.value,
        ApiClient.codeToMsgMap.get(-7)
          ?: error(""),
        false, "", "", null
      )
      val jsonType: java.lang.reflect.Type = object : TypeToken<BaseRsp<*>>(){}.type
      val json: String = Serializer.gson.toJson(rsp, jsonType)
      
      val type: java.lang.reflect.Type = object : TypeToken<BaseRsp<GetMorProfitStrategyRsp>>(){}.type
      data =  Serializer.gson.fromJson<BaseRsp<GetMorProfitStrategyRsp>>(json, type)
      
    } else {
      responseCode.element = -8
      val rsp = BaseRsp<GetMorProfitStrategyRsp>(
        BaseRspCode.SystemError.value,
        ApiClient.codeToMsgMap.get(-8)
          ?: error(""),
        false, "", "", null
      )
      val jsonType: java.lang.reflect.Type = object : TypeToken<BaseRsp<*>>() {}.type
      val json: String = Serializer.gson.toJson(rsp, jsonType)
      
      val type: java.lang.reflect.Type = object : TypeToken<BaseRsp<GetMorProfitStrategyRsp>>() {}.type
      data = Serializer.gson.fromJson<BaseRsp<GetMorProfitStrategyRsp>>(json, type)
      
    }
    
    e?.printStackTrace()
    
    // The interceptor runs on the OkHttp thread before the callback is posted. e must be non-null
    // here, since e!! throws before callBack is scheduled.
    ApiConfig.instance.requestErrorInterceptor(url, pair.first, pair.second ?: "", e!!)
    
    Handler(Looper.getMainLooper()).post(object : Runnable {
      override fun run() {
        callBack(data)
      }
    })
  }
}
