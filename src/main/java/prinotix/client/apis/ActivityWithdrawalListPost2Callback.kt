/*
 * Turns the outcome of one OkHttp call into a BaseRsp whose data is a list of
 * ActivityWithdrawalListRsp, and hands it to the caller's callback on the Android main thread. For
 * a 200 status, onResponse optionally decrypts the body and parses it with Gson; every other
 * status becomes an internal negative code. onFailure maps I/O errors to timeout or system-error
 * codes and reports them to ApiConfig's requestErrorInterceptor. Status and body are written into
 * Ref holders passed in from outside, so anyone holding the same refs sees the final values. Every
 * delivery passes through ApiConfig's responseBodyInterceptor, and the callback runs only when
 * that returns true.
 */
package prinotix.client.apis

import prinotix.client.infrastructure.ApiClient
import prinotix.client.infrastructure.ApiConfig
import prinotix.client.infrastructure.Serializer
import prinotix.client.infrastructure.Utils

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
 * responseCode and responseBody are out-parameters that are overwritten during handling. pair
 * supplies the two strings sent to requestErrorInterceptor on failure, with a null second value
 * sent as an empty string. url is only forwarded to the interceptors.
 */
class ActivityWithdrawalListPost2Callback(
    private val apiClient: ApiClient,
    private val responseCode: Ref.IntRef,
    private val responseBody: Ref.ObjectRef<String>,
    private val url: String,
    private val callBack: (prinotix.client.models.BaseRsp<List<prinotix.client.models.ActivityWithdrawalListRsp?>?>) -> Unit,
    private val pair: Pair<String, String?>
) : Callback {
    /**
     * Does all mapping and parsing on the calling thread and posts only the final delivery to the
     * main looper.
     */
    override fun onResponse(call: Call?, response: Response?) {
        var baseRsp: prinotix.client.models.BaseRsp<List<prinotix.client.models.ActivityWithdrawalListRsp?>?>? = null
        if (response != null) {
            // The raw HTTP status is stored first; the branches below replace it with an internal
            // code for every status except 200, so a 404, for example, becomes -3.
            this.responseCode.element = response.code()
            // ResponseBody.string() consumes the body, so it is read once here and the text is
            // kept in the shared ref. A missing body throws NullPointerException out of
            // onResponse.
            this.responseBody.element = response.body()?.string() ?: throw NullPointerException()
            when (this.responseCode.element) {
                // Only a 200 is parsed, and decryption and parsing errors are caught together
                // below.
                200 -> try {
                    // The body arrives DES-encrypted when encryption is switched on
                    if(ApiConfig.instance.isEncrypt){
                        // The decrypted text replaces the stored body, so the interceptor later
                        // receives plaintext rather than the wire form.
                        this.responseBody.element=Utils.decryptDES(this.responseBody.element, "DES_KEY_PLACEHOLDER")
                    }
                    // The anonymous TypeToken captures the full generic type, so Gson builds the
                    // list elements as ActivityWithdrawalListRsp instead of generic maps.
                    baseRsp = Serializer.gson.fromJson(
                            this.responseBody.element,
                            object : TypeToken<prinotix.client.models.BaseRsp<List<prinotix.client.models.ActivityWithdrawalListRsp?>?>>() {}.type
                    ) as prinotix.client.models.BaseRsp<List<prinotix.client.models.ActivityWithdrawalListRsp?>?>?
                } catch (e: Exception) {
                    e.printStackTrace()
                    // Any exception from decryption or parsing turns the call into code -4 with
                    // ResolveResponseContentError. The body ref keeps whatever text was last
                    // stored in it.
                    this.responseCode.element = -4
                    // The error result is built by serializing a data-less BaseRsp and reading it
                    // back with the list-typed token, which gives a value of the declared generic
                    // type with data null. If codeToMsgMap has no entry for the code, error("")
                    // throws IllegalStateException out of onResponse and nothing is delivered.
                    baseRsp = Serializer.gson.fromJson(
                        Serializer.gson.toJson(
                            prinotix.client.models.BaseRsp(
                                code = prinotix.client.enums.BaseRspCode.ResolveResponseContentError.value,
                                msg = ApiClient.codeToMsgMap[-4]
                                    ?: error(""),
                                needLogin = false,
                                url = "",
                                rawBody = "",
                                data = null
                            ),
                            object :
                                TypeToken<prinotix.client.models.BaseRsp<*>>() {}.type
                        ),
                        object : TypeToken<prinotix.client.models.BaseRsp<List<prinotix.client.models.ActivityWithdrawalListRsp?>?>>() {}.type
                    ) as prinotix.client.models.BaseRsp<List<prinotix.client.models.ActivityWithdrawalListRsp?>?>?
                }
                404 -> {
                    // A 404 is reported as -3 with the NotFound code.
                    this.responseCode.element = -3
                    baseRsp = Serializer.gson.fromJson(
                        Serializer.gson.toJson(
                            prinotix.client.models.BaseRsp(
                                code = prinotix.client.enums.BaseRspCode.NotFound.value,
                                msg = ApiClient.codeToMsgMap[-3] ?: error(""),
                                needLogin = false,
                                url = "",
                                rawBody = "",
                                data = null
                            ),
                            object :
                                TypeToken<prinotix.client.models.BaseRsp<*>>() {}.type
                        ),
                        object : TypeToken<prinotix.client.models.BaseRsp<List<prinotix.client.models.ActivityWithdrawalListRsp?>?>>() {}.type
                    ) as prinotix.client.models.BaseRsp<List<prinotix.client.models.ActivityWithdrawalListRsp?>?>?
                }
                502 -> {
                    // A 502 is reported as -2 and carries the NotFound code value.
                    this.responseCode.element = -2
                    baseRsp = Serializer.gson.fromJson(
                        Serializer.gson.toJson(
                            prinotix.client.models.BaseRsp(
                                code = prinotix.client.enums.BaseRspCode.NotFound.value,
                                msg = ApiClient.codeToMsgMap[-2] ?: error(""),
                                needLogin = false,
                                url = "",
                                rawBody = "",
                                data = null
                            ),
                            object :
                                TypeToken<prinotix.client.models.BaseRsp<*>>() {}.type
                        ),
                        object : TypeToken<prinotix.client.models.BaseRsp<List<prinotix.client.models.ActivityWithdrawalListRsp?>?>>() {}.type
                    ) as prinotix.client.models.BaseRsp<List<prinotix.client.models.ActivityWithdrawalListRsp?>?>?
                }
                else -> {
                    // Every other status, for example 500 or 201, becomes -5 with
                    // ResolveResponseContentError. The body is cleared, so the interceptor
                    // receives an empty string.
                    this.responseCode.element = -5
                    this.responseBody.element = ""
                    baseRsp = Serializer.gson.fromJson(
                        Serializer.gson.toJson(
                            prinotix.client.models.BaseRsp(
                                code = prinotix.client.enums.BaseRspCode.ResolveResponseContentError.value,
                                msg = ApiClient.codeToMsgMap[-5]
                                    ?: error(""),
                                needLogin = false,
                                url = "",
                                rawBody = "",
                                data = null
                            ),
                            object :
                                TypeToken<prinotix.client.models.BaseRsp<*>>() {}.type
                        ),
                        object : TypeToken<prinotix.client.models.BaseRsp<List<prinotix.client.models.ActivityWithdrawalListRsp?>?>>() {}.type
                    ) as prinotix.client.models.BaseRsp<List<prinotix.client.models.ActivityWithdrawalListRsp?>?>?
                }
            }
            // An empty or unparsable body falls back to a resolve error
            if(baseRsp==null){
                // The message comes from the -9 entry, but the shared code keeps its current
                // value, so a 200 whose body parses to null is delivered with code 200.
                baseRsp=Serializer.gson.fromJson(
                    Serializer.gson.toJson(
                        prinotix.client.models.BaseRsp(
                            code = prinotix.client.enums.BaseRspCode.ResolveResponseContentError.value,
                            msg = ApiClient.codeToMsgMap[-9] ?: error(""),
                            needLogin = false,
                            url = "",
                            rawBody = "",
                            data = null
                        ),
                        object :
                            TypeToken<prinotix.client.models.BaseRsp<*>>() {}.type
                    ),
                    object : TypeToken<prinotix.client.models.BaseRsp<List<prinotix.client.models.ActivityWithdrawalListRsp?>?>>() {}.type
                ) as prinotix.client.models.BaseRsp<List<prinotix.client.models.ActivityWithdrawalListRsp?>?>?
            }
            // Values are copied into locals so that the posted lambda uses this snapshot rather
            // than any later writes to the shared refs.
            val code = this.responseCode.element
            val body = this.responseBody.element
            // baseRsp is non-null at this point because the fallback above fills any null.
            val result = baseRsp!!
            // The interceptor runs first on the main thread and can stop the callback by returning
            // false.
            Handler(Looper.getMainLooper()).post(Runnable {
                if (ApiConfig.instance.responseBodyInterceptor.invoke(
                        url, code, body, result
                    )
                ) {
                    callBack(result)
                }
            })
        } else {
            // With no response object, the result is a SystemError built from the -6 message. The
            // shared code ref is left unchanged, and -6 is passed straight to the runnable.
            baseRsp = Serializer.gson.fromJson(
                Serializer.gson.toJson( prinotix.client.models.BaseRsp(
                    code = prinotix.client.enums.BaseRspCode.SystemError.value,
                    msg = ApiClient.codeToMsgMap[-6] ?: error(""),
                    needLogin = false,
                    url = "",
                    rawBody = "",
                    data = null
                ),
                    object :
                        TypeToken<prinotix.client.models.BaseRsp<*>>() {}.type),
                object : TypeToken<prinotix.client.models.BaseRsp<List<prinotix.client.models.ActivityWithdrawalListRsp?>?>>() {}.type
            ) as prinotix.client.models.BaseRsp<List<prinotix.client.models.ActivityWithdrawalListRsp?>?>?
            Handler(Looper.getMainLooper()).post(
                ActivityWithdrawalListPost2Runnable15(url, -6, "", baseRsp, callBack as (Any?) -> Unit)
            )
        }
    }

    /**
     * Both branches fill baseRsp with a data-less error result, so the runnable always receives a
     * value from here.
     */
    override fun onFailure(call: Call?, e: IOException?) {
        var baseRsp: prinotix.client.models.BaseRsp<List<prinotix.client.models.ActivityWithdrawalListRsp?>?>? = null
        when(e){

            is TimeoutException,is SocketTimeoutException -> {
                // Timeouts map to -7 with the Timeout code.
                this.responseCode.element = -7
                baseRsp = Serializer.gson.fromJson(
                    Serializer.gson.toJson(
                        prinotix.client.models.BaseRsp(
                            code = prinotix.client.enums.BaseRspCode.Timeout.value,
                            msg = ApiClient.codeToMsgMap[-7] ?: error(""),
                            needLogin = false,
                            url = "",
                            rawBody = "",
                            data = null
                        ),
                        object :
                            TypeToken<prinotix.client.models.BaseRsp<*>>() {}.type
                    ),
                    object : TypeToken<prinotix.client.models.BaseRsp<List<prinotix.client.models.ActivityWithdrawalListRsp?>?>>() {}.type
                ) as prinotix.client.models.BaseRsp<List<prinotix.client.models.ActivityWithdrawalListRsp?>?>?
            }
            else -> {
                // Any other I/O error, and a null exception, maps to -8 with SystemError.
                this.responseCode.element = -8
                baseRsp = Serializer.gson.fromJson(
                    Serializer.gson.toJson(
                        prinotix.client.models.BaseRsp(
                            code = prinotix.client.enums.BaseRspCode.SystemError.value,
                            msg = ApiClient.codeToMsgMap[-8] ?: error(""),
                            needLogin = false,
                            url = "",
                            rawBody = "",
                            data = null
                        ),
                        object :
                            TypeToken<prinotix.client.models.BaseRsp<*>>() {}.type
                    ),
                    object : TypeToken<prinotix.client.models.BaseRsp<List<prinotix.client.models.ActivityWithdrawalListRsp?>?>>() {}.type
                ) as prinotix.client.models.BaseRsp<List<prinotix.client.models.ActivityWithdrawalListRsp?>?>?

            }

        }

        e?.printStackTrace()
        // The error interceptor is called before delivery is posted. A null exception makes the e
        // ?: throw below raise NullPointerException, so nothing is posted in that case.
        ApiConfig.instance.requestErrorInterceptor(
            url,
            pair.first,
            if (pair.second == null) {
                ""
            } else {
                pair.second ?: throw NullPointerException()
            },
            e ?: throw NullPointerException()
        )
        // Delivers -7 or -8 with an empty body through the same interceptor gate that onResponse
        // uses.
        Handler(Looper.getMainLooper()).post(
            ActivityWithdrawalListPost2Runnable20(url, this.responseCode.element, "", baseRsp, callBack as (Any?) -> Unit)
        )
    }
}
