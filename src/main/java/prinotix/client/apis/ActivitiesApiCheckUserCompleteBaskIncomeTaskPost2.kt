/*
 * Turns the outcome of an asynchronous OkHttp call into a
 * BaseRsp<CheckUserCompleteBaskIncomeTaskRsp> and hands it to a callback on the Android main
 * thread. Transport failures, HTTP statuses and parse errors each map to a negative local code.
 * That code is written into the shared responseCode holder and also used as the key for the
 * message in ApiClient.codeToMsgMap. A 200 body is optionally DES-decrypted and then parsed by
 * Gson. Every other outcome gets a synthetic failure response. Any write this class makes to
 * responseCode or responseBody happens before the callback is posted, so holders of the same Ref
 * objects see the values when the callback runs.
 */
package prinotix.client.apis

import prinotix.client.enums.BaseRspCode
import prinotix.client.infrastructure.ApiClient
import prinotix.client.infrastructure.ApiConfig
import prinotix.client.infrastructure.Serializer
import prinotix.client.infrastructure.Utils
import prinotix.client.models.BaseRsp
import prinotix.client.models.CheckUserCompleteBaskIncomeTaskRsp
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
 * The responseCode and responseBody Ref holders are written by this callback and shared with
 * whoever created it. The url and pair are passed to the error interceptor on failure, with a null
 * pair.second passed as an empty string.
 */
internal class ActivitiesApiCheckUserCompleteBaskIncomeTaskPost2(
    private  val apiClient:ApiClient,
    private val responseCode: Ref.IntRef,
    private val responseBody: Ref.ObjectRef<String>,
    private val url:String,
    private val callBack : (Any)-> Unit,
    private val pair: Pair<String, String?>
) : Callback {
    /**
     * OkHttp reports connection-level failures here, off the main thread. Timeouts become local
     * code -7 and any other exception becomes -8. A missing message for either key in codeToMsgMap
     * throws IllegalStateException, and the callback is then never posted.
     */
    override fun onFailure(call: Call?, e: IOException?) {
        val rspObj: Any = when (e) {
            is TimeoutException, is SocketTimeoutException -> {
                // The response is built and serialized under the wildcard BaseRsp<*> type, then
                // parsed back under the concrete type. The callback therefore receives a
                // Gson-produced BaseRsp<CheckUserCompleteBaskIncomeTaskRsp>, just as a parsed
                // server body would be.
                responseCode.element = -7
                @Suppress("SpellCheckingInspection")
                Serializer.gson.fromJson(
                    Serializer.gson.toJson(BaseRsp<CheckUserCompleteBaskIncomeTaskRsp>(
                        BaseRspCode.Timeout.value,
                        ApiClient.codeToMsgMap[-7]?: throw IllegalStateException(""),
                        false, "","",null
                    ), object : TypeToken<BaseRsp<*>>() {}.type),
                    object : TypeToken<BaseRsp<CheckUserCompleteBaskIncomeTaskRsp>>() {}.type
                )
            }
            else -> {
                responseCode.element = -8
                @Suppress("SpellCheckingInspection")
                Serializer.gson.fromJson(
                    Serializer.gson.toJson(BaseRsp<CheckUserCompleteBaskIncomeTaskRsp>(
                        BaseRspCode.SystemError.value,
                        ApiClient.codeToMsgMap[-8]?: throw IllegalStateException(""),
                        false, "","",null
                    ), object : TypeToken<BaseRsp<*>>() {}.type),
                    object : TypeToken<BaseRsp<CheckUserCompleteBaskIncomeTaskRsp>>() {}.type
                )
            }
        }
        e?.printStackTrace()
        @Suppress("SpellCheckingInspection")
        ApiConfig.instance.requestErrorInterceptor.invoke((url),pair.first, (pair.second ?: ""), e!!)
        // The callback is posted to the main looper, so it can touch UI even though OkHttp invokes
        // this method on a worker thread.
        Handler(Looper.getMainLooper()).post {
            @Suppress("SpellCheckingInspection")
            callBack(rspObj)
        }
    }

    /**
     * The raw HTTP status is stored first, then replaced by a negative local code for every status
     * except 200. For example, a 404 leaves responseCode at -3, while a 200 that parses keeps 200.
     */
    override fun onResponse(call: Call?, response: Response?) {
        var rspObj : Any? = if (response != null) {
                       responseCode.element = response.code()
                       // The body can be read only once, so it is cached in responseBody. A null
                       // body throws NullPointerException out of this method and no callback is
                       // posted.
                       responseBody.element = response.body()?.string() ?: throw NullPointerException()
                       when (responseCode.element) {
                           @Suppress("MagicNumber") 200 -> {
                               try {
                                   //统一解密
                                   if (ApiConfig.instance.isEncrypt) responseBody.element =
                                       Utils.decryptDES(responseBody.element, "<des-key>")
                                   @Suppress("SpellCheckingInspection")
                                   Serializer.gson.fromJson(
                                       responseBody.element,
                                       object : TypeToken<BaseRsp<CheckUserCompleteBaskIncomeTaskRsp>>() {}.type
                                   )
                               } catch (e: Exception) {
                                   e.printStackTrace()
                                   responseCode.element = -4
                                   @Suppress("SpellCheckingInspection")
                                   Serializer.gson.fromJson(
                                       Serializer.gson.toJson(BaseRsp<CheckUserCompleteBaskIncomeTaskRsp>(
                                           BaseRspCode.ResolveResponseContentError.value,
                                           ApiClient.codeToMsgMap[-4]?: throw IllegalStateException(""),
                                           false, "","",null
                                       ), object : TypeToken<BaseRsp<*>>() {}.type),
                                       object : TypeToken<BaseRsp<CheckUserCompleteBaskIncomeTaskRsp>>() {}.type
                                   )
                               }
                           }
                           @Suppress("MagicNumber") 404 -> {
                               // For a 404, the raw body stays in responseBody and the response
                               // code becomes -3.
                               responseCode.element = -3
                               @Suppress("SpellCheckingInspection")
                               Serializer.gson.fromJson(
                                   Serializer.gson.toJson(BaseRsp<CheckUserCompleteBaskIncomeTaskRsp>(
                                       BaseRspCode.NotFound.value,
                                       ApiClient.codeToMsgMap[-3]?: throw IllegalStateException(""),
                                       false, "","",null
                                   ), object : TypeToken<BaseRsp<*>>() {}.type),
                                   object : TypeToken<BaseRsp<CheckUserCompleteBaskIncomeTaskRsp>>() {}.type
                               )
                           }
                           @Suppress("MagicNumber") 502 -> {
                               // For a 502, the raw body is likewise kept, and the message is
                               // looked up under -2.
                               responseCode.element = -2
                               @Suppress("SpellCheckingInspection")
                               Serializer.gson.fromJson(
                                   Serializer.gson.toJson(BaseRsp<CheckUserCompleteBaskIncomeTaskRsp>(
                                       BaseRspCode.NotFound.value,
                                       ApiClient.codeToMsgMap[-2]?: throw IllegalStateException(""),
                                       false, "","",null
                                   ), object : TypeToken<BaseRsp<*>>() {}.type),
                                   object : TypeToken<BaseRsp<CheckUserCompleteBaskIncomeTaskRsp>>() {}.type
                               )
                           }
                           else -> {
                               // For any other status, for example 500, the code becomes -5 and
                               // the cached body is cleared to an empty string.
                               responseCode.element = -5; responseBody.element = ""
                               @Suppress("SpellCheckingInspection")
                               Serializer.gson.fromJson(
                                   Serializer.gson.toJson(BaseRsp<CheckUserCompleteBaskIncomeTaskRsp>(
                                       BaseRspCode.ResolveResponseContentError.value,
                                       ApiClient.codeToMsgMap[-5]?: throw IllegalStateException(""),
                                       false, "","",null
                                   ), object : TypeToken<BaseRsp<*>>() {}.type),
                                   object : TypeToken<BaseRsp<CheckUserCompleteBaskIncomeTaskRsp>>() {}.type
                               )
                           }
                       }
                   }
                   else {
                       // With no response object, responseCode and responseBody keep whatever they
                       // held before. The message comes from key -6.
                       @Suppress("SpellCheckingInspection")
                       Serializer.gson.fromJson(
                           Serializer.gson.toJson(BaseRsp<CheckUserCompleteBaskIncomeTaskRsp>(
                               BaseRspCode.SystemError.value,
                               ApiClient.codeToMsgMap[-6]?: throw IllegalStateException(""),
                               false, "","",null
                           ), object : TypeToken<BaseRsp<*>>() {}.type),
                           object : TypeToken<BaseRsp<CheckUserCompleteBaskIncomeTaskRsp>>() {}.type
                       )
                   }
        // Gson returns null for an empty or literal null JSON body. A 200 with an empty body
        // therefore reaches this point, keeps responseCode at 200 and gets the -9 message.
        if (rspObj == null) @Suppress("SpellCheckingInspection")
            rspObj = Serializer.gson.fromJson(
            Serializer.gson.toJson(BaseRsp<CheckUserCompleteBaskIncomeTaskRsp>(
                BaseRspCode.ResolveResponseContentError.value,
                ApiClient.codeToMsgMap[-9]?: throw IllegalStateException(""),
                false, "","",null
            ), object : TypeToken<BaseRsp<*>>() {}.type),
            object : TypeToken<BaseRsp<CheckUserCompleteBaskIncomeTaskRsp>>() {}.type
        )
        val rsp = rspObj!!
        // The value is copied into a non-null val so the posted lambda captures a stable reference
        // rather than the mutable var.
        Handler(Looper.getMainLooper()).post {
            @Suppress("SpellCheckingInspection")
            callBack(rsp)
        }
    }

}
