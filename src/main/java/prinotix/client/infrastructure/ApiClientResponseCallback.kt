/*
 * Turns an OkHttp response or failure into a BaseRsp-shaped value and hands it to the caller on
 * the Android main thread. onResponse maps the HTTP status to a local code: 200 gives the parsed
 * body, 404 gives -3, 502 gives -2 and any other status gives -5. A parse failure gives -4, an
 * empty parse result gives -9 and a null response gives -6. onFailure maps timeouts to -7 and
 * other IO errors to -8. Error values are built by serializing a BaseRsp that carries the message
 * from ApiClient.codeToMsgMap. The shared code and body holders are updated before a delivery
 * runnable is posted through a main-looper Handler.
 */
package prinotix.client.infrastructure

import prinotix.client.enums.BaseRspCode
import prinotix.client.models.BaseRsp

import android.os.Handler
import android.os.Looper

import java.io.IOException
import java.net.HttpURLConnection
import java.net.SocketTimeoutException
import java.util.concurrent.TimeoutException

import kotlin.jvm.internal.Ref

import okhttp3.Call
import okhttp3.Callback
import okhttp3.Response

/**
 * responseCode and responseBody are mutable holders supplied by the caller, and this class
 * overwrites them before delivery. pair supplies the two strings that are passed to the error
 * interceptor on failure.
 */
internal class ApiClientResponseCallback(
   private val apiClient: ApiClient,
   private val responseCode: Ref.IntRef,
   private val responseBody: Ref.ObjectRef<String>,
   private val url: String,
   private val callBack:(data: Any?) -> Unit,
   private val pair: Pair<Any?, Any?>
) :
Callback {
  override fun onResponse(call: Call?, response: Response?) {
    if(response != null) {
      responseCode.element = response.code()
      val serializerGson = Serializer.gson
      // string() consumes the body, so it is read once here, and every later step uses the stored
      // copy.
      responseBody.element = response.body()?.string()!!
      val rsp: Any? = when (responseCode.element) {
        HttpURLConnection.HTTP_OK -> {
          try {
            // The body arrives DES-encrypted when encryption is enabled
            if(ApiConfig.instance.isEncrypt){
              responseBody.element = Utils.decryptDES(responseBody.element, "DES_KEY_PLACEHOLDER")
            }
            // Gson parses into a generic value rather than a typed BaseRsp. A JSON null or empty
            // body yields null, which falls through to the -9 fallback below.
            serializerGson.fromJson<Any?>(
              responseBody.element,
              RawTypeToken5().type
            )
          } catch (e: Exception) {
            // Any decrypt or parse exception becomes code -4 with a ResolveResponseContentError
            // response, and the holder keeps whatever body text was last assigned.
            e.printStackTrace()
            with(apiClient) {
              responseCode.element = -4
              // Serializing the BaseRsp and parsing it back with the raw token gives a value of
              // the same kind as a parsed server body.
              serializerGson.fromJson<Any?>(
                serializerGson.toJson(
                  BaseRsp<Any?>(
                    BaseRspCode.ResolveResponseContentError.value,
                    ApiClient.codeToMsgMap[-4]
                      ?: throw IllegalStateException(""),
                    false, "", "", null
                  ), BaseRspTypeToken6().type
                ), RawTypeToken7().type
              )
            }
          }
        }
        // A 404 maps to local code -3 with the NotFound code, and the server body stays in the
        // holder.
        HttpURLConnection.HTTP_NOT_FOUND -> {
          with(apiClient) {
            responseCode.element = -3
            serializerGson.fromJson<Any?>(
              serializerGson.toJson(
                BaseRsp<Any?>(
                  BaseRspCode.NotFound.value,
                  ApiClient.codeToMsgMap[-3]
                    ?: throw IllegalStateException(""),
                  false, "", "", null
                ), BaseRspTypeToken3().type
              ), RawTypeToken4().type
            )
          }
        }
        // A 502 maps to local code -2, also built with the NotFound code.
        HttpURLConnection.HTTP_BAD_GATEWAY -> {
          with(apiClient) {
            responseCode.element = -2
            serializerGson.fromJson<Any?>(
              serializerGson.toJson(
                BaseRsp<Any?>(
                  BaseRspCode.NotFound.value,
                  ApiClient.codeToMsgMap[-2]
                    ?: throw IllegalStateException(""),
                  false, "", "", null
                ), BaseRspTypeToken1().type
              ), RawTypeToken2().type
            )
          }
        }
        else -> {
          with(apiClient) {
            // Any other status, for example 500, becomes -5.
            responseCode.element = -5
            // The body is cleared, so the interceptor sees an empty string for unhandled statuses.
            responseBody.element = ""
            serializerGson.fromJson<Any?>(
              serializerGson.toJson(
                BaseRsp<Any?>(
                  BaseRspCode.ResolveResponseContentError.value,
                  ApiClient.codeToMsgMap[-5]
                    ?: throw IllegalStateException(""),
                  false, "", "", null
                ), BaseRspTypeToken8().type
              ), RawTypeToken9().type
            )
          }
        }
      }
      with(apiClient) {
        // A null rsp, which only the 200 branch can produce, is replaced by a response carrying
        // the -9 message.
        val unwrappedRsp = rsp ?: serializerGson.fromJson<Any?>(
          serializerGson.toJson(
            BaseRsp<Any?>(
              BaseRspCode.ResolveResponseContentError.value,
              ApiClient.codeToMsgMap[-9]
                ?: throw IllegalStateException(""),
              false, "", "", null
            ), BaseRspTypeToken10().type
          ), RawTypeToken11().type
        )
        // Posting to the main looper runs the interceptor and callback on the UI thread, after the
        // holders already have their final values.
        ResponseDeliveryRunnable12(
          url, responseCode.element, responseBody.element, unwrappedRsp!!, callBack
        ).also { Handler(Looper.getMainLooper()).post(it) }
      }

    }else{
      val serializerGson = Serializer.gson
      with(apiClient) {
        // With no Response object, the holders are left untouched, and the runnable is given -6
        // and an empty body directly.
        val rsp =  serializerGson.fromJson<Any?>(
          serializerGson.toJson(
            BaseRsp<Any?>(
              BaseRspCode.SystemError.value,
              ApiClient.codeToMsgMap[-6]
                ?: throw IllegalStateException(""),
              false, "", "", null
            ), BaseRspTypeToken13().type
          ), RawTypeToken14().type)
        ResponseDeliveryRunnable15(
          url, -6, "", rsp, callBack
        ).also {
          Handler(Looper.getMainLooper()).post(it)
        }
      }
    }
  }


  override fun onFailure(call: Call?, e: IOException?) {
    val serializerGson = Serializer.gson
    // Both concurrent and socket timeouts count as a timeout, so a read timeout that throws
    // SocketTimeoutException yields -7.
    val rsp: Any? = if (e is TimeoutException || e is SocketTimeoutException) {
      with(apiClient) { responseCode.element = -7;
        serializerGson.fromJson<Any?>(serializerGson.toJson(BaseRsp<Any?>(BaseRspCode.Timeout.value, ApiClient.codeToMsgMap[-7] ?: throw(IllegalStateException("")), false, "", "", null), BaseRspTypeToken16().type), RawTypeToken17().type)
      }
    } else {
      with(apiClient) { responseCode.element = -8;
        serializerGson.fromJson<Any?>(serializerGson.toJson(BaseRsp<Any?>(BaseRspCode.SystemError.value, ApiClient.codeToMsgMap[-8] ?: throw(IllegalStateException("")), false, "", "", null), BaseRspTypeToken18().type), RawTypeToken19().type)
      }
    }
    e?.printStackTrace()
    // The error interceptor receives pair.first as a String, and pair.second, or an empty string
    // when it is null.
    ApiConfig.instance.requestErrorInterceptor(url,pair.first as String,if (pair.second == null) "" else pair.second as String,e!!)
    // The failure path always delivers an empty body along with the -7 or -8 code.
    with(apiClient) { ResponseDeliveryRunnable20(url, responseCode.element, "", rsp, callBack).also { Handler(Looper.getMainLooper()).post(it) } }
  }


}
