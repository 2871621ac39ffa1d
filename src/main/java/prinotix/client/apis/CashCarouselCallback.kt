/*
 * Turns the OkHttp result of a carousel request into a BaseRsp holding a list of CarouselRsp and
 * passes it to callBack on the main thread. onResponse writes the status and body into the shared
 * Ref holders. It decrypts and parses a 200 body with Gson, and maps other statuses to negative
 * local codes with responses built by errorRsp. onFailure maps timeouts and other IO errors the
 * same way and reports them to the configured error interceptor. Each path posts a task to the
 * main looper.
 */
package prinotix.client.apis

import prinotix.client.enums.BaseRspCode
import prinotix.client.infrastructure.ApiClient
import prinotix.client.infrastructure.ApiConfig
import prinotix.client.infrastructure.Serializer
import prinotix.client.infrastructure.Utils
import prinotix.client.models.BaseRsp
import prinotix.client.models.CarouselRsp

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
 * responseCode and responseBody are written on the OkHttp callback thread, so the caller that
 * passed them in can read the final code and body afterwards.
 */
class CashCarouselCallback (
    private val apiClient: ApiClient,
    private val responseCode: Ref.IntRef,
    private val responseBody: Ref.ObjectRef<String>,
    private val url: String,
    private val callBack: (CarouselRsp) -> Unit  ,
    private val pair: Pair<String?, String?>
): Callback{
    override fun onResponse(call: Call?, response: Response?) {
        // A null response skips this block and posts CashCarouselErrorTask with code -6 and an
        // empty body.
        response?.run{
            responseCode.element = code()
            // A missing body throws NullPointerException, which is not caught here. An IOException
            // while reading hands over to onFailure, which posts its own task, and returns.
            responseBody.element = try { body()?.string() ?: throw NullPointerException() } catch (e: IOException) { onFailure(call, e); return }
            // The posted code stays the raw HTTP status only for a 200 whose body parses; every
            // other case rewrites it to a negative local code.
            var result:  BaseRsp<List<CarouselRsp>> ? = when (responseCode.element){
                200 ->{
                    try{
                        // The decrypted text replaces the stored body, so the posted task sees
                        // plaintext when encryption is on.
                        responseBody.element =
                                if(ApiConfig.instance.isEncrypt)Utils.decryptDES(responseBody.element,"DES_KEY0")
                                else responseBody.element
                    Serializer.gson.fromJson<BaseRsp<List<CarouselRsp>>>(responseBody.element,
                            object : TypeToken<BaseRsp<List<CarouselRsp>>>() {}.type)}
                    catch (e : Exception){
                        e.printStackTrace()
                        responseCode.element = -4
                        errorRsp(
                                BaseRspCode.ResolveResponseContentError,
                                ApiClient.codeToMsgMap[-4] ?: throw IllegalStateException("")
                            )
                    }
                }

                404    ->{
                    responseCode.element = -3
                    errorRsp(
                            BaseRspCode.NotFound,
                            ApiClient.codeToMsgMap[-3] ?: throw IllegalStateException("")
                        )
                }

                502    ->{
                    responseCode.element = -2
                    errorRsp(
                            BaseRspCode.NotFound,
                            ApiClient.codeToMsgMap[-2] ?: throw IllegalStateException("")
                        )
                }
                else ->{
                    // Any status other than 200, 404 and 502, for example 500, ends as -5 and
                    // clears the body.
                    responseCode.element = -5
                    responseBody.element = ""
                    errorRsp(
                        BaseRspCode.ResolveResponseContentError,
                            ApiClient.codeToMsgMap[-5] ?: throw IllegalStateException("")
                        )
                }
            }

            // Gson returns null for an empty body, so a 200 with no content gets the -9 message
            // while responseCode stays 200.
            if(result == null){
                result = errorRsp(
                    BaseRspCode.ResolveResponseContentError,
                    ApiClient.codeToMsgMap[-9] ?: throw IllegalStateException("")
                )
            }

            Handler(Looper.getMainLooper()).post(
                CashCarouselResponseTask(
                    url,
                    responseCode.element,
                    responseBody.element,
                    result ?: throw NullPointerException(),
                    callBack)
            )
        } ?: Handler(Looper.getMainLooper()).post(
            CashCarouselErrorTask(
                url,
                -6,
                "",
                errorRsp(
                    BaseRspCode.SystemError,
                    ApiClient.codeToMsgMap[-6] ?: throw IllegalStateException("")
                ),
                this.callBack
            )
        )
    }

    override fun onFailure(call: Call?, e: IOException?) {
        // The upcast lets the when test TimeoutException, which is not an IOException; a
        // SocketTimeoutException such as a read timeout gives -7, anything else -8.
        val result = when(e as Throwable?){
            is TimeoutException, is SocketTimeoutException ->{
                responseCode.element = -7
                errorRsp(
                    BaseRspCode.Timeout,
                    ApiClient.codeToMsgMap[-7] ?: throw IllegalStateException("")
                )
            }
            else ->{
                responseCode.element = -8
                errorRsp(
                    BaseRspCode.SystemError,
                    ApiClient.codeToMsgMap[-8] ?: throw IllegalStateException("")
                )
            }
        }
        e?.printStackTrace()
        // pair.first and e must be non-null here, or this throws before the failure task is
        // posted.
        ApiConfig.instance.requestErrorInterceptor(url,
            pair.first!!,
            pair.second ?: "",
            e ?: throw NullPointerException()
        )
        Handler(Looper.getMainLooper()).post(
            CashCarouselFailureTask(
                url,
                responseCode.element,
                "",
                result,
                callBack
            )
        )
    }

    // Serializes an error BaseRsp and parses it back as the typed carousel response
    private fun errorRsp(code: BaseRspCode, msg: String): BaseRsp<List<CarouselRsp>>? {
        // Only the code value and msg vary between error responses; the remaining constructor
        // arguments are fixed.
        val json = Serializer.gson.toJson(
            BaseRsp<List<CarouselRsp>>(code.value, msg, false, "", "", null),
            object : TypeToken<BaseRsp<*>>() {}.type
        )
        return Serializer.gson.fromJson<BaseRsp<List<CarouselRsp>>>(json,
            object : TypeToken<BaseRsp<List<CarouselRsp>>>() {}.type)
    }
}
