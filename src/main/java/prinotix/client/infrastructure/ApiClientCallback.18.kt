/*
 * Turns the outcome of an OkHttp call into a BaseRsp that is handed to callBack on the Android
 * main thread. When a response arrives, it writes the HTTP code and body into the caller-supplied
 * Ref holders. A 200 body is decrypted if ApiConfig enables encryption, then parsed. Other
 * statuses become synthetic failure responses whose messages come from ApiClient.codeToMsgMap. On
 * a transport failure it tells timeouts apart from other IO errors, reports the failure to
 * ApiConfig's requestErrorInterceptor, and then posts a failure response.
 */
package prinotix.client.infrastructure

import prinotix.client.enums.BaseRspCode
import prinotix.client.models.BaseRsp

import android.os.Handler
import android.os.Looper

import com.google.gson.reflect.TypeToken

import java.io.IOException
import java.net.HttpURLConnection
import java.net.SocketTimeoutException
import java.util.concurrent.TimeoutException

import kotlin.Pair
import kotlin.jvm.internal.Ref

import okhttp3.Call
import okhttp3.Callback
import okhttp3.Response

/**
 * responseCode and responseBody are holders that this callback overwrites. The second value of
 * pair must be a String or null, because it is cast when passed to the error interceptor.
 */
class ApiClientCallback(
  private val apiClient: ApiClient,
  private val responseCode: Ref.IntRef,
  private val responseBody: Ref.ObjectRef<String?>,
  private val url: String,
  private val callBack: (BaseRsp<*>) -> Unit,
  private val pair: Pair<*, *>,
) : Callback {

  override fun onResponse(call: Call?, response: Response?) {

    // This can still be null after a 200, because Gson returns null for an empty body or a literal
    // null body. The check further down covers that case.
    var newBaseRsp: BaseRsp<*>? = null

    if (response != null) {
      responseCode.element = response.code
      // The OkHttp body can be read only once, so its text is kept here for the decrypt and parse
      // steps and for the holder's owner.
      responseBody.element = response.body!!.string()

      // Negative values replace the HTTP status and also act as keys into codeToMsgMap. They are
      // -2 for 502, -3 for 404, -4 for an unparsable 200, -5 for any other status, -7 for a
      // timeout, -8 for other IO failures and -9 for a null parse result.
      when (responseCode.element) {
        // 请求成功
        HttpURLConnection.HTTP_OK -> {

          try {
            // 解密数据
            if (ApiConfig.instance.isEncrypt) {
              // The decrypted text replaces the stored body, so responseBody holds plaintext from
              // here on.
              responseBody.element = Utils.decryptDES(responseBody.element, "CHANGEME")
            }

            // The anonymous TypeToken subclass keeps the BaseRsp<Any> type argument, so the
            // payload is deserialized into Gson's generic values.
            newBaseRsp = Serializer.gson.fromJson(
              responseBody.element,
              object : TypeToken<BaseRsp<Any>>() {}.type
            )
          } catch (e: Exception) {
            // An exception from either decryption or parsing lands here and downgrades the status
            // to -4.
            e.printStackTrace()
            responseCode.element = -4
            val rsp = BaseRsp<Any>(
              BaseRspCode.ResolveResponseContentError.value,
              checkNotNull(ApiClient.codeToMsgMap[-4]) { "" },
              false,
              "",
              "",
              null
            )
            // The constructed response is passed through JSON and back, so the result is a
            // Gson-built instance, the same as parsed responses.
            newBaseRsp = Serializer.gson.fromJson(
              Serializer.gson.toJson(rsp, object : TypeToken<BaseRsp<Any>>() {}.type),
              object : TypeToken<BaseRsp<Any>>() {}.type
            )
          }

        }
        HttpURLConnection.HTTP_NOT_FOUND -> {
          responseCode.element = -3
          val rsp = BaseRsp<Any>(
            BaseRspCode.NotFound.value,
            checkNotNull(ApiClient.codeToMsgMap[-3]) { "" },
            false,
            "",
            "",
            null
          )
          newBaseRsp = Serializer.gson.fromJson(
            Serializer.gson.toJson(rsp, object : TypeToken<BaseRsp<Any>>() {}.type),
            object : TypeToken<BaseRsp<Any>>() {}.type
          )
        }
        HttpURLConnection.HTTP_BAD_GATEWAY -> {
          responseCode.element = -2
          val rsp = BaseRsp<Any>(
            BaseRspCode.NotFound.value,
            checkNotNull(ApiClient.codeToMsgMap[-2]) { "" },
            false,
            "",
            "",
            null
          )
          newBaseRsp = Serializer.gson.fromJson(
            Serializer.gson.toJson(rsp, object : TypeToken<BaseRsp<Any>>() {}.type),
            object : TypeToken<BaseRsp<Any>>() {}.type
          )
        }
        else -> {
          // An unexpected status, for example 500, sets the code to -5 and clears the stored body.
          responseCode.element = -5
          responseBody.element = ""
          val rsp = BaseRsp<Any>(
            BaseRspCode.ResolveResponseContentError.value,
            checkNotNull(ApiClient.codeToMsgMap[-5]) { "" },
            false,
            "",
            "",
            null
          )
          newBaseRsp = Serializer.gson.fromJson(
            Serializer.gson.toJson(rsp, object : TypeToken<BaseRsp<Any>>() {}.type),
            object : TypeToken<BaseRsp<Any>>() {}.type
          )
        }
      }
    } else {
      // 响应失败
      val failRsp = Serializer.gson.fromJson<BaseRsp<Any>>(
        Serializer.gson.toJson(
          BaseRsp<Any>(
            BaseRspCode.SystemError.value,
            checkNotNull(ApiClient.codeToMsgMap[-6]) { "" },
            false,
            "",
            "",
            null
          ),
          object : TypeToken<BaseRsp<Any>>() {}.type
        ),
        object : TypeToken<BaseRsp<Any>>() {}.type
      )

      // OkHttp runs callbacks on its own thread, so delivery is posted to the main looper. The
      // return skips the shared delivery below, and responseCode keeps its earlier value.
      Handler(Looper.getMainLooper()).post {
        callBack.invoke(failRsp)
      }
      return
    }

    // For example, a 200 with an empty body and encryption off parses to null and ends up as a -9
    // response.
    if (newBaseRsp == null) {
      newBaseRsp = Serializer.gson.fromJson(
        Serializer.gson.toJson(
          BaseRsp<Any>(
            BaseRspCode.ResolveResponseContentError.value,
            checkNotNull(ApiClient.codeToMsgMap[-9]) { "" },
            false,
            "",
            "",
            null
          ),
          object : TypeToken<BaseRsp<Any>>() {}.type
        ),
        object : TypeToken<BaseRsp<Any>>() {}.type
      )
    }

    val rsp = newBaseRsp!!
    // This posts to the main looper so that callBack runs on the UI thread.
    Handler(Looper.getMainLooper()).post {
      callBack.invoke(rsp)
    }
  }

  override fun onFailure(call: Call?, e: IOException?) {
    val newRsp: BaseRsp<Any?>
    // TimeoutException is not an IOException, so the subject is widened to Any?
    when (e as Any?) {
      is SocketTimeoutException, is TimeoutException -> {
        // A socket timeout or a TimeoutException maps to -7 with the Timeout code. Every other
        // failure maps to -8.
        responseCode.element = -7
        newRsp = Serializer.gson.fromJson(
          Serializer.gson.toJson(
            BaseRsp<Any>(
              BaseRspCode.Timeout.value,
              checkNotNull(ApiClient.codeToMsgMap[-7]) { "" },
              false,
              "",
              "",
              null
            ),
            object : TypeToken<BaseRsp<Any>>() {}.type
          ),
          object : TypeToken<BaseRsp<Any>>() {}.type
        )
      }
      else -> {
        responseCode.element = -8
        newRsp = Serializer.gson.fromJson(
          Serializer.gson.toJson(
            BaseRsp<Any>(
              BaseRspCode.SystemError.value,
              checkNotNull(ApiClient.codeToMsgMap[-8]) { "" },
              false,
              "",
              "",
              null
            ),
            object : TypeToken<BaseRsp<Any>>() {}.type
          ),
          object : TypeToken<BaseRsp<Any>>() {}.type
        )
      }
    }

    e?.printStackTrace()

    // The interceptor runs on OkHttp's thread before the callback is posted. It receives the url,
    // the first value of pair, the second value of pair or an empty string when that is null, and
    // the exception.
    ApiConfig.instance.requestErrorInterceptor.invoke(url, pair.first, pair.second as String? ?: "", e!!)

    // As in onResponse, callBack is invoked on the main thread and never on OkHttp's thread.
    Handler(Looper.getMainLooper()).post {
      callBack.invoke(newRsp)
    }
  }
}
