/*
 * Turns the outcome of one OkHttp call into a BaseRsp and delivers it on the Android main thread.
 * OkHttp calls onFailure or onResponse, and each stores a status in the shared responseCode ref
 * (onResponse also stores the body text in responseBody). Each then builds a BaseRsp, either
 * parsed from the body or made up for an error case, and posts to the main looper. There the
 * client's result interceptor runs before _callBack. Error responses are built by serializing a
 * BaseRsp<Any?> and parsing it back as BaseRsp<Any>.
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

// Negative response codes are client-side error codes whose messages come from ApiClient.codeToMsgMap.
class NewbieApiInvitationShareInlinedPost2(private val client: ApiClient, private val responseCode: Ref.IntRef, private val responseBody: Ref.ObjectRef<String>, private val _url: String, private val _callBack: ((Any?) -> Unit), private val _parameters: Pair<Any?, String?>) : Callback {
  /**
   * Either TimeoutException or SocketTimeoutException maps to -7 with BaseRspCode.Timeout. Any
   * other exception, including a null one, maps to -8 with SystemError. The `?: error("")` throws
   * if codeToMsgMap lacks the key.
   */
  override fun onFailure(call: Call?, e: IOException?) {
    val rs: BaseRsp<Any>? = if (e is java.util.concurrent.TimeoutException
      || e is java.net.SocketTimeoutException) {
      responseCode.element = -7
      Serializer.gson.fromJson(
        Serializer.gson.toJson(
          BaseRsp<Any?>(
            BaseRspCode.Timeout.value,
            ApiClient.codeToMsgMap[-7] ?: error(""),
            false,
            "",
            "",
            null
          ), object : TypeToken<BaseRsp<Any>>() {}.type
        ), object : TypeToken<BaseRsp<Any>>() {}.type
      )
    } else {
      responseCode.element = -8
      Serializer.gson.fromJson(
        Serializer.gson.toJson(
          BaseRsp<Any?>(
            BaseRspCode.SystemError.value,
            ApiClient.codeToMsgMap[-8] ?: error(""),
            false,
            "",
            "",
            null
          ), object : TypeToken<BaseRsp<Any>>() {}.type
        ), object : TypeToken<BaseRsp<Any>>() {}.type
      )
    }

    e?.printStackTrace()
    // The error interceptor gets the url, the first parameter cast to String, the second parameter
    // or "" when null, and the exception asserted non-null.
    ApiConfig.instance.requestErrorInterceptor(_url, _parameters.first as String, _parameters.second?: "", e!!)
    // The code is copied into a local so the posted block uses the value set by this call rather
    // than reading the shared ref later.
    val code = responseCode.element
    Handler(Looper.getMainLooper()).post {
      // The body is passed as "" because no response text was read.
      client.requestResultInterceptor(_url, code, "", rs)
      _callBack(
        rs
      )
    }
  }
  override fun onResponse(call: Call?, response: Response?) {
    if (response != null) {
      var rs: BaseRsp<Any>? = null
      responseCode.element = response.code()
      // An IOException while reading is handed to onFailure. That overwrites responseCode with -7
      // or -8, and the early return keeps this method from posting a second callback.
      responseBody.element = try { response.body()?.string()?:throw NullPointerException() } catch (e: IOException) { onFailure(call, e); return }
      // For example, HTTP 200 with a parseable body keeps code 200. 404 becomes -3 and 502 becomes
      // -2. Any other status, such as 500, becomes -5.
      rs = when(responseCode.element){
        200 -> {
          try {
            // With encryption on, the body is decrypted in place before parsing, so responseBody
            // holds the plaintext afterwards. Any exception from decryption or parsing falls
            // through to the -4 case.
            if(ApiConfig.instance.isEncrypt) responseBody.element=Utils.decryptDES(responseBody.element,"CHANGEME")
            Serializer.gson.fromJson(responseBody.element, object : TypeToken<BaseRsp<Any>>() {}.type)
          } catch (e: Exception) {
            e.printStackTrace()
            responseCode.element = -4
            Serializer.gson.fromJson(
              Serializer.gson.toJson(
                BaseRsp<Any?>(
                  BaseRspCode.ResolveResponseContentError.value,
                  ApiClient.codeToMsgMap[-4] ?: error(""),
                  false,
                  "",
                  "",
                  null
                ), object : TypeToken<BaseRsp<Any>>() {}.type
              ), object : TypeToken<BaseRsp<Any>>() {}.type
            )
          }
        }
        404 -> {
          responseCode.element = -3
          Serializer.gson.fromJson(
            Serializer.gson.toJson(
              BaseRsp<Any?>(
                BaseRspCode.NotFound.value,
                ApiClient.codeToMsgMap[-3] ?: error(""),
                false,
                "",
                "",
                null
              ), object : TypeToken<BaseRsp<Any>>() {}.type
            ), object : TypeToken<BaseRsp<Any>>() {}.type
          )
        }
        502 -> {
          responseCode.element = -2
          Serializer.gson.fromJson(
            Serializer.gson.toJson(
              BaseRsp<Any?>(
                BaseRspCode.NotFound.value,
                ApiClient.codeToMsgMap[-2] ?: error(""),
                false,
                "",
                "",
                null
              ), object : TypeToken<BaseRsp<Any>>() {}.type
            ), object : TypeToken<BaseRsp<Any>>() {}.type
          )
        }

        else -> {
          responseCode.element = -5
          // The body is cleared so the interceptor receives "" for statuses not handled above.
          responseBody.element = ""
          Serializer.gson.fromJson(
            Serializer.gson.toJson(
              BaseRsp<Any?>(
                BaseRspCode.ResolveResponseContentError.value,
                ApiClient.codeToMsgMap[-5] ?: error(""),
                false,
                "",
                "",
                null
              ), object : TypeToken<BaseRsp<Any>>() {}.type
            ), object : TypeToken<BaseRsp<Any>>() {}.type
          )
        }
      }
      // Gson yields null for an empty body, for example a 200 with no content. The -9 message is
      // then used, while responseCode keeps its earlier value.
      if(rs==null){
        rs = Serializer.gson.fromJson(
          Serializer.gson.toJson(
            BaseRsp<Any?>(
              BaseRspCode.ResolveResponseContentError.value,
              ApiClient.codeToMsgMap[-9] ?: error(""),
              false,
              "",
              "",
              null
            ), object : TypeToken<BaseRsp<Any>>() {}.type
          ), object : TypeToken<BaseRsp<Any>>() {}.type
        )
      }
      val code = responseCode.element
      val body = responseBody.element
      // rs is non-null here because the branch above replaces a null result.
      val result = rs!!
      Handler(Looper.getMainLooper()).post {
        client.requestResultInterceptor(_url, code, body, result)
        _callBack(
          result
        )
      }
    } else {
      // A null response yields -6. The responseCode ref is not updated in this branch, so the
      // interceptor gets -6 directly while the ref keeps its prior value.
      val rs: BaseRsp<Any>? = Serializer.gson.fromJson(
        Serializer.gson.toJson(
          BaseRsp<Any?>(
            BaseRspCode.SystemError.value,
            ApiClient.codeToMsgMap[-6] ?: error(""),
            false,
            "",
            "",
            null
          ), object : TypeToken<BaseRsp<Any>>() {}.type
        ), object : TypeToken<BaseRsp<Any>>() {}.type
      )
      Handler(Looper.getMainLooper()).post {
        client.requestResultInterceptor(_url, -6, "", rs)
        _callBack(
          rs
        )
      }
    }
  }
}
