/*
 * Turns each OkHttp outcome into a response value and hands it to the main thread. onResponse uses
 * the parsed, optionally decrypted, body for status 200. For 502, 404 and any other status it
 * builds a BaseRsp with a local negative code and a message from ApiClient.codeToMsgMap, and
 * onFailure does the same for timeouts and other I/O errors. The chosen code and body are written
 * into the shared refs, then posted through SuccessRunnable, SystemErrorRunnable or
 * FailureRunnable, each of which consults responseBodyInterceptor before calling callBack.
 */
package prinotix.client.infrastructure

import prinotix.client.enums.BaseRspCode
import prinotix.client.models.BaseRsp

import android.os.Handler
import android.os.Looper

import java.io.IOException
import java.net.SocketTimeoutException
import java.util.concurrent.TimeoutException

import kotlin.Pair
import kotlin.jvm.internal.Ref

import okhttp3.Call
import okhttp3.Callback
import okhttp3.Response

class ResponseCallback(
  private val apiClient: ApiClient,
  private val responseCode: Ref.IntRef,
  private val responseBody: Ref.ObjectRef<String>,
  private val url: String,
  private val callBack: (Any?) -> Unit,
  private val pair: Pair<Any, String?>
) : Callback {

  override fun onResponse(call: Call?, response: Response?) {

    if (response != null) {
      responseCode.element = response.code()
      // A response without a body throws NullPointerException here, before any code is mapped or
      // anything is posted.
      responseBody.element = response.body()?.string() ?: throw NullPointerException()

      val bodyParsed = when (responseCode.element) {
        200 -> {

          try {

            // When encryption is on, the decrypted text replaces responseBody, so the interceptor
            // later sees plaintext rather than the wire body.
            if (ApiConfig.instance.isEncrypt) {
              responseBody.element = Utils.decryptDES(responseBody.element, "CHANGEME")
            }
            Serializer
              .gson
              .fromJson<Any>(
                responseBody.element,
                ResponseBodyType().type
              )

          } catch (e: Exception) {

            e.printStackTrace()

            // A decryption or JSON failure becomes code -4, and responseBody keeps whatever text
            // it held when the exception was thrown.
            responseCode.element = -4

            Serializer
              .gson
              .fromJson<Any>(
                Serializer.gson.toJson(
                  BaseRsp(
                    BaseRspCode.ResolveResponseContentError.value,
                    ApiClient.codeToMsgMap[-4] ?: error(""),
                    false,
                    "",
                    "",
                    null
                  ),
                  ContentError4RspType().type
                ),
                ContentError4BodyType().type
              )
          }
        }
        // Each synthesized error is a BaseRsp round-tripped through JSON, so every branch yields
        // the same kind of value as a parsed body. For example, a 502 becomes code -2 with the
        // message codeToMsgMap[-2], and a missing map entry throws IllegalStateException.
        502 -> {
          responseCode.element = -2

          Serializer
            .gson
            .fromJson<Any>(
              Serializer.gson.toJson(
                BaseRsp(
                  BaseRspCode.NotFound.value,
                  ApiClient.codeToMsgMap[-2] ?: error(""),
                  false,
                  "",
                  "",
                  null
                ),
                NotFound2RspType().type
              ),
              NotFound2BodyType().type
            )
        }
        404 -> {
          responseCode.element = -3

          Serializer
            .gson
            .fromJson<Any>(
              Serializer.gson.toJson(
                BaseRsp(
                  BaseRspCode.NotFound.value,
                  ApiClient.codeToMsgMap[-3] ?: error(""),
                  false,
                  "",
                  "",
                  null
                ),
                NotFound3RspType().type
              ),
              NotFound3BodyType().type
            )
        }
        else -> {
          responseCode.element = -5

          // Any other status, such as 500, becomes -5, and its body is cleared so the interceptor
          // receives an empty string.
          responseBody.element = ""

          Serializer
            .gson
            .fromJson<Any>(
              Serializer.gson.toJson(
                BaseRsp(
                  BaseRspCode.ResolveResponseContentError.value,
                  ApiClient.codeToMsgMap[-5] ?: error(""),
                  false,
                  "",
                  "",
                  null
                ),
                ContentError5RspType().type
              ),
              ContentError5BodyType().type
            )
        }
      }

      // 防bodyParsed为null

      val baseRsp = bodyParsed ?: Serializer
        .gson
        .fromJson<Any>(
          Serializer
            .gson
            .toJson(
              BaseRsp(
                BaseRspCode.ResolveResponseContentError.value,
                ApiClient.codeToMsgMap[-9] ?: error(""),
                false,
                "",
                "",
                null
              ),
              NullResponse9RspType().type
            ),
          NullResponse9BodyType().type
        )

      // When parsing yields null, for example with an empty 200 body, the -9 fallback value is
      // posted, but responseCode keeps the branch value, here 200.
      val successRunnable: Runnable = SuccessRunnable(
        url,
        responseCode.element,
        responseBody.element,
        baseRsp!!,
        callBack
      )

      // Posting to the main looper runs the interceptor and callBack on the UI thread rather than
      // on the network callback thread.
      Handler(Looper.getMainLooper()).post(successRunnable)

    } else {

      // A null response object is reported with code -6 and an empty body, and the shared refs are
      // left unchanged.
      val baseRsp = Serializer
        .gson
        .fromJson<Any>(
          Serializer.gson.toJson(
            BaseRsp(
              BaseRspCode.SystemError.value,
              ApiClient.codeToMsgMap[-6] ?: error(""),
              false,
              "",
              "",
              null
            ), SystemError6RspType().type
          ),
          SystemError6BodyType().type
        )

      val systemErrorRunnable: Runnable = SystemErrorRunnable(
        url,
        -6,
        "",
        baseRsp,
        callBack
      )

      Handler(Looper.getMainLooper())
        .post(systemErrorRunnable)
    }
  }

  override fun onFailure(call: Call?, e: IOException?) {

    // Timeout exceptions map to -7 with the Timeout code, and every other exception, including a
    // null one, maps to -8.
    val baseRsp = when (e) {
      is TimeoutException, is SocketTimeoutException -> {
        responseCode.element = -7

        Serializer
          .gson
          .fromJson<Any>(
            Serializer.gson.toJson(
              BaseRsp(
                BaseRspCode.Timeout.value,
                ApiClient.codeToMsgMap[-7] ?: error(""),
                false,
                "",
                "",
                null
              ),
              Timeout7RspType().type
            ),
            Timeout7BodyType().type
          )
      }

      else -> {
        responseCode.element = -8

        Serializer
          .gson
          .fromJson<Any>(
            Serializer.gson.toJson(
              BaseRsp(
                BaseRspCode.SystemError.value,
                ApiClient.codeToMsgMap[-8] ?: error(""),
                false,
                "",
                "",
                null
              ),
              IoError8RspType().type
            ),
            IoError8BodyType().type
          )
      }
    }

    e?.printStackTrace()

    // The interceptor receives the pair's first value and its second value, with null turned into
    // "". A null exception throws NullPointerException here, so nothing is posted.
    ApiConfig.instance.requestErrorInterceptor(
      url,
      pair.first,
      pair.second ?: "",
      e ?: throw NullPointerException()
    )

    val failureRunnable: Runnable = FailureRunnable(
      url,
      responseCode.element,
      "",
      baseRsp,
      callBack
    )

    Handler(Looper.getMainLooper()).post(failureRunnable)
  }
}
