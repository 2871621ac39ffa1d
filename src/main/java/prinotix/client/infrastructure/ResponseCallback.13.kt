/*
 * Turns the outcome of an OkHttp call into a BaseRsp and hands it to the Android main thread. Both
 * onFailure and onResponse write the HTTP status, or a negative local code, into the shared
 * responseCode ref, and onResponse also stores the body in responseBody, so whoever created those
 * refs can read them afterwards. On each path a BaseRsp is parsed from a 200 body or built by
 * client.codeToBaseRsp. A ResponseRunnable is then posted to run it through ApiConfig's
 * interceptor before callBack.
 */
package prinotix.client.infrastructure

import prinotix.client.enums.BaseRspCode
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

class ResponseCallback(private val client: ApiClient, private val responseCode: Ref.IntRef, private val responseBody: Ref.ObjectRef<String>, private val url: String, private val callBack: (Any?) -> Unit, private val pair: Pair<*, *>): Callback {
    override fun onFailure(
        call: Call?,
        e: IOException?
    ) {
        // Timeouts map to -7 and every other IO failure maps to -8, and the same code goes into
        // both the ref and the BaseRsp.
        val objBaseRsp = when (e) {
            is TimeoutException, is SocketTimeoutException -> {
                responseCode.element = -7
                client.codeToBaseRsp(BaseRspCode.Timeout, -7)
            }
            else -> {
                responseCode.element = -8
                client.codeToBaseRsp(BaseRspCode.SystemError, -8)
            }
        }
        e?.printStackTrace()
        // pair.first and pair.second go to the error interceptor, and a null second becomes an
        // empty string.
        ApiConfig.instance.requestErrorInterceptor(url, pair.first, pair.second as String? ?: "", e!!)
        Handler(Looper.getMainLooper()).post(ResponseRunnable565_20(url, responseCode.element, "", objBaseRsp, callBack))
    }

    override fun onResponse(call: Call?, response: Response?) {
        if (response != null) {
            responseCode.element = response.code
            responseBody.element = response.body?.string()!!
            // Statuses are rewritten as negative codes: 502 gives -2, 404 gives -3, and any other
            // non-200 gives -5 with the body cleared. If the branch yields null, for example when
            // Gson returns null for an empty 200 body, the -9 response is used while the code
            // stays 200.
            val objBaseRsp = when (responseCode.element) {
                200 -> {
                    try {
                        // Response bodies are DES-encrypted when encryption is enabled
                        if (ApiConfig.instance.isEncrypt) {
                            responseBody.element = Utils.decryptDES(responseBody.element, "PLACEHOLDER_DES_KEY")
                        }
                        Serializer.gson.fromJson<BaseRsp<out Any>>(responseBody.element, object: TypeToken<BaseRsp<out Any>>(){}.type)
                    } catch (e: Exception) {
                        e.printStackTrace()
                        // A decryption or parse failure on a 200 replaces the code with -4 but
                        // keeps the body as it was.
                        responseCode.element = -4
                        client.codeToBaseRsp(BaseRspCode.ResolveResponseContentError, -4)
                    }
                }
                502 -> {
                    responseCode.element = -2
                    client.codeToBaseRsp(BaseRspCode.NotFound, -2)
                }
                404 -> {
                    responseCode.element = -3
                    client.codeToBaseRsp(BaseRspCode.NotFound, -3)
                }
                else -> {
                    responseCode.element = -5
                    responseBody.element = ""
                    client.codeToBaseRsp(BaseRspCode.ResolveResponseContentError, -5)
                }
            } ?: client.codeToBaseRsp(BaseRspCode.ResolveResponseContentError, -9)

            Handler(Looper.getMainLooper()).post(ResponseRunnable565_12(url, responseCode.element, responseBody.element, objBaseRsp!!, callBack))
        } else {
            val objBaseRsp = client.codeToBaseRsp(BaseRspCode.SystemError, -6)
            Handler(Looper.getMainLooper()).post(ResponseRunnable565_15(url, -6, "", objBaseRsp, callBack))
        }
    }
}
