/*
 * Turns the outcome of an OkHttp call into a BaseRsp<Any> and posts it to the main thread.
 * onResponse parses a 200 body, which is decrypted first when encryption is on, and builds a
 * fallback BaseRsp for 404, 502, other statuses and parse failures. onFailure builds one for I/O
 * errors and reports them to ApiConfig's requestErrorInterceptor. Each outcome is handed to a
 * delivery runnable together with the status and body held in the shared Ref objects.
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

/**
 * responseCode and responseBody are Ref holders passed in by the creator, so values written here
 * stay readable outside; pair supplies the two values given to requestErrorInterceptor.
 */
internal class ApiClientCallback(private val client: ApiClient, private val responseCode: Ref.IntRef, private val responseBody: Ref.ObjectRef<String>, private val url: String, private val callBack: Function1<Any?, Unit>,private val pair: Pair<Any?, Any?>): Callback {

    override fun onResponse(call: Call?, response: Response?) {
        if (response != null) {
            this.responseCode.element = response.code()
            this.responseBody.element = response.body()?.string()!!
            var baseRsp: BaseRsp<Any> ?= null
            // Each non-200 branch swaps the HTTP status for a negative local code that keys the
            // message in codeToMsgMap; a 404 stores -3 and uses codeToMsgMap[-3]. A missing key
            // throws IllegalStateException through error().
            when(this.responseCode.element){
                200 -> {
                    try {
                        // When isEncrypt is set, the decrypted text replaces responseBody.element,
                        // so the delivery sees plaintext.
                        if(ApiConfig.instance.isEncrypt){
                            this.responseBody.element = Utils.decryptDES(this.responseBody.element, "CHANGEME")
                        }
                        baseRsp = Serializer.gson.fromJson<BaseRsp<Any>>(this.responseBody.element, object: TypeToken<BaseRsp<Any>>(){}.type)
                    }catch (ex: Exception){
                        // 反序列化
                        ex.printStackTrace()
                        // Reached on a decryption or JSON parse failure, giving code -4 and
                        // ResolveResponseContentError.
                        this.responseCode.element = -4
                        val tempBaseRsp = BaseRsp<Any>(BaseRspCode.ResolveResponseContentError.value, ApiClient.codeToMsgMap[-4] ?: error(""), false, "", "", null)
                        // The fallback is serialized and parsed back through Serializer.gson, so
                        // it comes out of the same deserializer as a real body.
                        baseRsp = Serializer.gson.fromJson<BaseRsp<Any>>(Serializer.gson.toJson(tempBaseRsp , object: TypeToken<BaseRsp<*>>(){}.type), object: TypeToken<BaseRsp<Any>>(){}.type)
                    }
                }
                404 -> {
                    this.responseCode.element = -3
                    val tempBaseRsp = BaseRsp<Any>(BaseRspCode.NotFound.value, ApiClient.codeToMsgMap[-3] ?: error(""), false, "", "", null)
                    baseRsp = Serializer.gson.fromJson<BaseRsp<Any>>(Serializer.gson.toJson(tempBaseRsp , object: TypeToken<BaseRsp<*>>(){}.type), object: TypeToken<BaseRsp<Any>>(){}.type)
                }
                502 -> {
                    this.responseCode.element = -2
                    val tempBaseRsp = BaseRsp<Any>(BaseRspCode.NotFound.value, ApiClient.codeToMsgMap[-2] ?: error(""), false, "", "", null)
                    baseRsp = Serializer.gson.fromJson<BaseRsp<Any>>(Serializer.gson.toJson(tempBaseRsp , object: TypeToken<BaseRsp<*>>(){}.type), object: TypeToken<BaseRsp<Any>>(){}.type)
                }
                else -> {
                    this.responseCode.element = -5
                    // Other statuses, for example 500, get code -5, and their raw body is dropped.
                    this.responseBody.element = ""
                    val tempBaseRsp = BaseRsp<Any>(BaseRspCode.ResolveResponseContentError.value, ApiClient.codeToMsgMap[-5] ?: error(""), false, "", "", null)
                    baseRsp = Serializer.gson.fromJson<BaseRsp<Any>>(Serializer.gson.toJson(tempBaseRsp , object: TypeToken<BaseRsp<*>>(){}.type), object: TypeToken<BaseRsp<Any>>(){}.type)
                }
            }
            // Gson returns null for an empty body or a JSON null, so this message -9 fallback
            // makes sure baseRsp is never null.
            if(baseRsp == null){
                val tempBaseRsp = BaseRsp<Any>(BaseRspCode.ResolveResponseContentError.value, ApiClient.codeToMsgMap[-9] ?: error(""), false, "", "", null)
                baseRsp = Serializer.gson.fromJson<BaseRsp<Any>>(Serializer.gson.toJson(tempBaseRsp , object: TypeToken<BaseRsp<*>>(){}.type), object: TypeToken<BaseRsp<Any>>(){}.type)
            }
            // Posting to the main Looper makes the interceptor and callback run on the main
            // thread, not on OkHttp's callback thread.
            Handler(Looper.getMainLooper()).post(ApiClientDelivery12(this.url,  this.responseCode.element, this.responseBody.element, baseRsp!!, this.callBack))
        }else{
            // A null Response is delivered with code -6, an empty body and SystemError.
            Handler(Looper.getMainLooper()).post(ApiClientDelivery15(this.url,  -6, "", Serializer.gson.fromJson<BaseRsp<Any>>(Serializer.gson.toJson(BaseRsp<Any>(BaseRspCode.SystemError.value, ApiClient.codeToMsgMap[-6] ?: error(""), false, "", "", null), object: TypeToken<BaseRsp<*>>(){}.type), object: TypeToken<BaseRsp<Any>>(){}.type), this.callBack))
        }
    }

    override fun onFailure(call: Call?, e: IOException?) {
        var baseRsp: BaseRsp<Any> ?= null
        // Timeouts map to -7 with Timeout; any other IOException maps to -8 with SystemError.
        if(e is TimeoutException || e is SocketTimeoutException){
            this.responseCode.element = -7
            baseRsp = Serializer.gson.fromJson<BaseRsp<Any>>(Serializer.gson.toJson(BaseRsp<Any>(BaseRspCode.Timeout.value, ApiClient.codeToMsgMap[-7] ?: error(""), false, "", "", null), object: TypeToken<BaseRsp<*>>(){}.type), object: TypeToken<BaseRsp<Any>>(){}.type)
        }else{
            this.responseCode.element = -8
            baseRsp = Serializer.gson.fromJson<BaseRsp<Any>>(Serializer.gson.toJson(BaseRsp<Any>(BaseRspCode.SystemError.value, ApiClient.codeToMsgMap[-8] ?: error(""), false, "", "", null), object: TypeToken<BaseRsp<*>>(){}.type), object: TypeToken<BaseRsp<Any>>(){}.type)
        }
        e?.printStackTrace()

        // Runs on the calling thread before delivery is posted; pair.second must be a String or
        // null, and null is passed as "".
        ApiConfig.instance.requestErrorInterceptor(this.url, this.pair.first, this.pair.second as String? ?: "", e!!)
        Handler(Looper.getMainLooper()).post(ApiClientDelivery20(this.url,  responseCode.element, "", baseRsp!!, this.callBack))
    }
}
