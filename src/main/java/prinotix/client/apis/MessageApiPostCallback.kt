/*
 * Handles the asynchronous OkHttp outcome of a message request by turning it into a
 * BaseRsp<MessageCountDTO> and delivering that on the main thread. onResponse writes the HTTP
 * status and body into the shared Ref holders. A 200 body is decrypted if needed and then parsed,
 * while 404, 502 and other statuses become synthetic error responses with negative codes.
 * onFailure separates timeouts (-7) from other I/O errors (-8) and reports the exception to the
 * configured interceptor. Each path posts a runnable to the main looper, and that runnable hands
 * url, code, body and the parsed object to callBack.
 */
package prinotix.client.apis

import prinotix.client.enums.BaseRspCode
import prinotix.client.infrastructure.ApiClient
import prinotix.client.infrastructure.ApiConfig
import prinotix.client.infrastructure.Serializer
import prinotix.client.infrastructure.Utils
import prinotix.client.models.BaseRsp
import prinotix.client.models.MessageCountDTO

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
 * responseCode and responseBody are Ref holders owned by the caller, so values written here are
 * also visible to it. pair supplies the two strings passed to the error interceptor in onFailure.
 */
class MessageApiPostCallback(private val apiClient: ApiClient, 
    private val responseCode: Ref.IntRef, 
    private val responseBody: Ref.ObjectRef<String>, 
    private val url: String, 
    private val callBack: (Any?) -> Unit, 
    private val pair: Pair<String, String?>
) : Callback {

    override fun onResponse(call: Call?, response: Response?) {
        var objRes: Any?
        if (response != null) {
            responseCode.element = response.code()

            // The body stream is read once here, and the text is kept in responseBody for the
            // runnable.
            responseBody.element =response.body()!!.string()

            // Non-200 statuses are mapped to negative client error codes
            when (responseCode.element) {
                200 -> {
                    // A failure in decryption or in Gson parsing drops into the catch below, which
                    // sets the code to -4.
                    objRes = try {

                        // When encryption is enabled, the decrypted text replaces the raw body, so
                        // later steps and the runnable see plaintext.
                        if(ApiConfig.instance.isEncrypt) responseBody.element = Utils.decryptDES(responseBody.element,"DES_KEY_PLACEHOLDER")

                        Serializer.gson.fromJson<BaseRsp<MessageCountDTO>>(responseBody.element, object : TypeToken<BaseRsp<MessageCountDTO>>(){}.type)
                    } catch (ex: Exception){
                        ex.printStackTrace()
                        responseCode.element = -4
                        // Error responses are built as BaseRsp<Any>, serialised to JSON and parsed
                        // back as BaseRsp<MessageCountDTO> to give the type the runnable expects.
                        // error("") throws if codeToMsgMap has no entry for the code.
                        Serializer.gson.fromJson(Serializer.gson.toJson(BaseRsp<Any>(
                        code = BaseRspCode.ResolveResponseContentError.value,
                        msg = ApiClient.codeToMsgMap[-4] ?: error("")),object : TypeToken<BaseRsp<Any?>>(){}.type),object : TypeToken<BaseRsp<MessageCountDTO>>(){}.type)
                    }
                }

                404 -> {
                    // A 404 becomes -3 with BaseRspCode.NotFound, and the server's body text is
                    // kept.
                    responseCode.element = -3
                    objRes = Serializer.gson.fromJson(Serializer.gson.toJson(BaseRsp<Any>(
                        code = BaseRspCode.NotFound.value,
                        msg = ApiClient.codeToMsgMap[-3] ?: error("")),object : TypeToken<BaseRsp<Any?>>(){}.type),object : TypeToken<BaseRsp<MessageCountDTO>>(){}.type)
                }

                502 -> {
                    // A 502 becomes -2 and also carries BaseRspCode.NotFound.
                    responseCode.element = -2
                    objRes = Serializer.gson.fromJson(Serializer.gson.toJson(BaseRsp<Any>(
                        code = BaseRspCode.NotFound.value,
                        msg = ApiClient.codeToMsgMap[-2] ?: error("")),object : TypeToken<BaseRsp<Any?>>(){}.type),object : TypeToken<BaseRsp<MessageCountDTO>>(){}.type)
                }

                else -> {
                    // Any other status becomes -5, and the body is cleared to an empty string.
                    responseCode.element = -5
                    responseBody.element = ""
                    objRes = Serializer.gson.fromJson(Serializer.gson.toJson(BaseRsp<Any>(code = BaseRspCode.ResolveResponseContentError.value,
                                                                                        msg = ApiClient.codeToMsgMap[-5] ?: error("")),object : TypeToken<BaseRsp<Any?>>(){}.type),object : TypeToken<BaseRsp<MessageCountDTO>>(){}.type)
                }
            }
            // A 200 body that Gson parses to null, for example an empty string, is replaced with a
            // -9 message response, while responseCode stays 200.
            if(objRes==null) objRes = Serializer.gson.fromJson(Serializer.gson.toJson(
                BaseRsp<Any>(code = BaseRspCode.ResolveResponseContentError.value,
                msg = ApiClient.codeToMsgMap[-9] ?: error("")),object : TypeToken<BaseRsp<Any?>>(){}.type),object: TypeToken<BaseRsp<MessageCountDTO>>(){}.type)

            // OkHttp runs this callback off the main thread, so posting to the main looper lets
            // callBack run on the UI thread.
            Handler(Looper.getMainLooper()).post(MessageApiResponseRunnable(url, responseCode.element, responseBody.element, objRes as BaseRsp<MessageCountDTO>, callBack))

        }else{
            // A null response uses SystemError with message -6 and goes through the fallback
            // runnable, and responseCode is left unchanged in this branch.
            objRes = Serializer.gson.fromJson(Serializer.gson.toJson(BaseRsp<Any>(code = BaseRspCode.SystemError.value,
            msg = ApiClient.codeToMsgMap[-6] ?: error("")),object : TypeToken<BaseRsp<Any?>>(){}.type),object : TypeToken<BaseRsp<MessageCountDTO>>(){}.type)

            Handler(Looper.getMainLooper()).post(MessageApiFallbackRunnable(url, -6, "", objRes as BaseRsp<MessageCountDTO>, callBack))
        }
    }

    override fun onFailure(call: Call?, e: IOException?) {
        var objRes: Any?
        if(e is TimeoutException || e is SocketTimeoutException) {
            responseCode.element = -7
            objRes = Serializer.gson.fromJson(Serializer.gson.toJson(BaseRsp<Any>(code = BaseRspCode.Timeout.value,
            msg = ApiClient.codeToMsgMap[-7] ?: error("")),object : TypeToken<BaseRsp<Any?>>(){}.type),object : TypeToken<BaseRsp<MessageCountDTO>>(){}.type)
        }else{
            responseCode.element = -8
            objRes = Serializer.gson.fromJson(Serializer.gson.toJson(BaseRsp<Any>(code = BaseRspCode.SystemError.value,
            msg = ApiClient.codeToMsgMap[-8] ?: error("")),object : TypeToken<BaseRsp<Any?>>(){}.type),object : TypeToken<BaseRsp<MessageCountDTO>>(){}.type)
        }

        e?.printStackTrace()
        // A null pair.second is passed to the interceptor as an empty string, and e!! throws if no
        // exception was supplied.
        ApiConfig.instance.requestErrorInterceptor(url,pair.first,if (pair.second == null) "" else pair.second!!,e!!)

        // Failure delivery always passes an empty body together with the synthetic error object.
        Handler(Looper.getMainLooper()).post(
            MessageApiFailureRunnable(url, responseCode.element, "", objRes as BaseRsp<MessageCountDTO>, callBack)
        )
    }
}
