/*
 * Turns the outcome of an OkHttp call into a BaseRsp and delivers it on the main thread. A network
 * failure, a null Response or a status other than 200 is replaced by a built BaseRsp. That BaseRsp
 * carries a negative client code and its message from ApiClient.codeToMsgMap. A 200 body is
 * decrypted first if ApiConfig says so, then parsed. The code and body are written into the shared
 * IntRef and ObjectRef. A Runnable posted to the main Looper then runs the response-body
 * interceptor before the callback.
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
 * responseCode and responseBody are Ref holders shared with whoever built this callback, so the
 * writes below are visible to it; pair supplies two strings for requestErrorInterceptor, the
 * second defaulting to empty.
 */
class RequestCallback(private val apiClient: ApiClient,private val responseCode:Ref.IntRef,private val responseBody:Ref.ObjectRef<String>,private val url: String,private val callBack:(Any?)->Unit,private val pair: Pair<String,String?>) : Callback {

    override fun onFailure(call: Call?, e: IOException?) {
        // Either kind of timeout maps to -7 with the Timeout code; any other IOException maps to
        // -8 with SystemError.
        val baseRsp:Any? =  if (e is TimeoutException || e is SocketTimeoutException){
            responseCode.element = -7
            // The built BaseRsp goes through Gson toJson and fromJson, so it comes out of the same
            // fromJson path as a real body; a missing -7 entry in codeToMsgMap throws via error()
            // and nothing is posted.
            Serializer.gson.fromJson(Serializer.gson.toJson(BaseRsp<String>(BaseRspCode.Timeout.value, ApiClient.codeToMsgMap[-7] ?: error(""), false, "", "", null), object :
                TypeToken<BaseRsp<String>>(){}.type), object :
                TypeToken<BaseRsp<String>>(){}.type)
        }else{
            responseCode.element = -8
            Serializer.gson.fromJson(Serializer.gson.toJson(BaseRsp<String>(BaseRspCode.SystemError.value, ApiClient.codeToMsgMap[-8] ?: error(""), false, "", "", null), object :
                TypeToken<BaseRsp<String>>(){}.type), object :
                TypeToken<BaseRsp<String>>(){}.type)
        }
        e?.printStackTrace()

        // This interceptor runs on the OkHttp callback thread before the post; e!! throws if e is
        // null.
        ApiConfig.instance.requestErrorInterceptor.invoke(url,pair.first,pair.second?:"",e!!)
        // On failure the posted body is always empty, and the responseBody ref is left as it was.
        Handler(Looper.getMainLooper()).post(ApiClient99Runnable20(url,responseCode.element,"",baseRsp,callBack))
    }

    override fun onResponse(call: Call?, response: Response?) {
        if (response!=null) {
            responseCode.element = response.code()
            // string() reads the whole body once, and the !! requires a non-null body.
            responseBody.element = response.body()!!.string()
            // HTTP errors are mapped to negative client-side codes whose messages come from ApiClient.codeToMsgMap
            var baseRsp: Any? = when (responseCode.element) {
                200 -> {
                    try {
                        // The body is decrypted in place, so the ref and the interceptor see the
                        // plaintext.
                        if (ApiConfig.instance.isEncrypt) responseBody.element =
                            Utils.decryptDES(
                                responseBody.element,
                                "DES_KEY_PLACEHOLDER"
                            )
                        // fromJson can return null, for example for an empty body; that case is
                        // handled below.
                        Serializer.gson.fromJson(responseBody.element, object : TypeToken<BaseRsp<String>>() {}.type)
                    } catch (e: Exception) {
                        // A decrypt or parse exception becomes -4; responseBody keeps whatever was
                        // last assigned to it.
                        e.printStackTrace()
                        responseCode.element = -4
                        Serializer.gson.fromJson(Serializer.gson.toJson(BaseRsp<String>(BaseRspCode.ResolveResponseContentError.value, ApiClient.codeToMsgMap[-4] ?: error(""), false, "", "", null), object :
                            TypeToken<BaseRsp<String>>(){}.type), object :
                            TypeToken<BaseRsp<String>>(){}.type)
                    }
                }
                404 -> {
                    // For example, status 404 sets the code to -3 and yields a NotFound BaseRsp
                    // with codeToMsgMap[-3], while the raw body stays in responseBody.
                    responseCode.element = -3
                    Serializer.gson.fromJson(Serializer.gson.toJson(BaseRsp<String>(BaseRspCode.NotFound.value, ApiClient.codeToMsgMap[-3] ?: error(""), false, "", "", null), object :
                        TypeToken<BaseRsp<String>>(){}.type), object :
                        TypeToken<BaseRsp<String>>(){}.type)
                }
                502 -> {
                    responseCode.element = -2
                    Serializer.gson.fromJson(Serializer.gson.toJson(BaseRsp<String>(BaseRspCode.NotFound.value, ApiClient.codeToMsgMap[-2] ?: error(""), false, "", "", null), object :
                        TypeToken<BaseRsp<String>>(){}.type), object :
                        TypeToken<BaseRsp<String>>(){}.type)
                }
                else -> {
                    // Any other status, for example 500, becomes -5, and the body is cleared so
                    // the interceptor receives an empty string.
                    responseCode.element = -5
                    responseBody.element = ""
                    Serializer.gson.fromJson(Serializer.gson.toJson(BaseRsp<String>(BaseRspCode.ResolveResponseContentError.value, ApiClient.codeToMsgMap[-5] ?: error(""),  false, "", "", null), object :
                        TypeToken<BaseRsp<String>>(){}.type), object :
                        TypeToken<BaseRsp<String>>(){}.type)
                }
            }
            // A null parse result for a 200 response falls back to the -9 message, while
            // responseCode stays 200.
            if (baseRsp==null) baseRsp =  Serializer.gson.fromJson(Serializer.gson.toJson(BaseRsp<String>(BaseRspCode.ResolveResponseContentError.value, ApiClient.codeToMsgMap[-9] ?: error(""),  false, "", "", null), object :
                TypeToken<BaseRsp<String>>(){}.type), object :
                TypeToken<BaseRsp<String>>(){}.type)

            Handler(Looper.getMainLooper()).post(ApiClient99Runnable12(url,responseCode.element,responseBody.element,baseRsp!!,callBack))
        }else {
            // For a null Response, -6 is passed straight to the Runnable, and the responseCode ref
            // is not updated.
            Handler(Looper.getMainLooper()).post(ApiClient99Runnable15(url,-6,"",Serializer.gson.fromJson(Serializer.gson.toJson(BaseRsp<String>(BaseRspCode.SystemError.value,  ApiClient.codeToMsgMap[-6] ?: error(""), false, "", "", null), object :
                TypeToken<BaseRsp<String>>(){}.type), object :
                TypeToken<BaseRsp<String>>(){}.type),callBack))
        }
    }
}
