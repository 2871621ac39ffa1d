package prinotix.client.apis

import prinotix.client.enums.BaseRspCode
import prinotix.client.infrastructure.ApiClient
import prinotix.client.infrastructure.ApiClient700
import prinotix.client.infrastructure.ApiClient701
import prinotix.client.infrastructure.ApiClient702
import prinotix.client.infrastructure.ApiClient704
import prinotix.client.infrastructure.ApiClient707
import prinotix.client.infrastructure.ApiClient710
import prinotix.client.infrastructure.ApiClientDoCallbackInMainLoop1
import prinotix.client.infrastructure.ApiConfig
import prinotix.client.infrastructure.Serializer
import prinotix.client.infrastructure.cache.DiskCacheInterceptor
import prinotix.client.models.BasePageRsp
import prinotix.client.models.BaseReq
import prinotix.client.models.BaseRsp
import prinotix.client.models.GetMessageReq
import prinotix.client.models.MessageCountDTO
import prinotix.client.models.MessageDTO
import prinotix.client.models.QuickGetMessageReq

import android.os.Handler
import android.os.Looper

import com.google.gson.reflect.TypeToken

import kotlin.jvm.internal.Ref

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * Message endpoints, each offered as a callback form that posts results on the main thread and as
 * a suspend form run on Dispatchers.IO.
 */
object MessageApi {

    fun getMessageNum(callBack: (rsp: BaseRsp<MessageCountDTO>) -> Unit) {
        val apiClient = ApiClient()
        val req =
            ApiConfig.instance.createBaseReq() as BaseReq<Any>
        val url = ApiConfig.instance.apiHost + "/msg/no"
        // Fail fast only when the network is down and the disk cache is off; with the cache
        // enabled the request still goes out so a cached answer can be served.
        if ((!ApiConfig.instance.checkNetWork()) && (!DiskCacheInterceptor.enable)) {
            val baseRsp: BaseRsp<MessageCountDTO?> = BaseRsp(
                code = BaseRspCode.NetWorkUnavailable.value,
                msg = ApiClient.codeToMsgMap[-1] ?: error(""),
                success = false,
                "",
                "",
                null
            )
            // The failure response is sent through a Gson round trip so the callback gets the same
            // typed shape a real response would have.
            val json = Serializer.gson.toJson(baseRsp, ApiClient700().type)
            val rsp: BaseRsp<MessageCountDTO> = Serializer.gson.fromJson(json, MessageApiGetMessageNumPost1().type)
            val handler = Handler(Looper.getMainLooper())
            // The callback always runs on the main looper, even on this early failure path, so
            // callers see one threading rule.
            handler.post(
                ApiClientDoCallbackInMainLoop1(
                    requestUrl = url,
                    responseCode = -1,
                    responseBody = "",
                    baseRsp=rsp,
                    callBack = callBack
                )
            )
            // Returning here skips signing and enqueueing; no call is made.
            return
        }
        // state shared with the response callback
        val intState = Ref.IntRef()
        val objState = Ref.ObjectRef<Any?>()
        val requestStr = Serializer.gson.toJson(
            req,
            ApiClient704().type
        )
        val signAndEncrypt = apiClient.getSignOrEncrypt(requestStr)
        // The interceptor sees the signed or encrypted body before the call is built, so it
        // observes what is actually sent.
        ApiConfig.instance.requestBodyInterceptor(
            url,
            signAndEncrypt.first,
            signAndEncrypt.second ?: ""
        )
        val call = apiClient.getCall(url, signAndEncrypt.first)
        call.enqueue(MessageApiGetMessageNumPost2(apiClient, intState, objState, url, callBack, signAndEncrypt))
    }

    suspend fun getMessageNum (): BaseRsp<MessageCountDTO> {
        val apiClient = ApiClient()
        val req =
            ApiConfig.instance.createBaseReq() as BaseReq<Any>
        // A relative path, unlike the callback form; the Post3 block gets only this path.
        val url = "/msg/no" 
        return withContext(Dispatchers.IO, MessageApiGetMessageNumPost3(apiClient,url,req))
    }

    fun getMessage(req: GetMessageReq, callBack: (rsp: BasePageRsp<MessageDTO>) -> Unit) {
        val apiClient = ApiClient()
        val headerReq =
            ApiConfig.instance.createBaseReq() as BaseReq<Any>
        
        // The business request rides inside the common request envelope as busParam.
        headerReq.busParam = req 
        val postBody = headerReq
        val url = ApiConfig.instance.apiHost + "/msg" 
        if ((!ApiConfig.instance.checkNetWork()) && (!DiskCacheInterceptor.enable)) {
            val  baseRsp: BaseRsp<BasePageRsp<MessageDTO>> = BaseRsp(
                code = BaseRspCode.NetWorkUnavailable.value,
                msg = ApiClient.codeToMsgMap[-1] ?: error(""),
                success = false,
                "",
                "",
                null)
            val json = Serializer.gson.toJson(baseRsp, ApiClient701().type)
            // The failure body is decoded as the page type itself, not a BaseRsp wrapper, to match
            // the callback signature.
            val rsp: BasePageRsp<MessageDTO> = Serializer.gson.fromJson(json, object : TypeToken<BasePageRsp<MessageDTO>>() {}.type)
            val handler = Handler(Looper.getMainLooper())
            handler.post(
                ApiClientDoCallbackInMainLoop1(
                    requestUrl = url,
                    responseCode = -1,
                    responseBody = "",
                    baseRsp=rsp,
                    callBack = callBack
                )
            )
            return
        }
        // state shared with the response callback
        val intState = Ref.IntRef()
        val objState = Ref.ObjectRef<Any?>()
        
        val requestStr = Serializer.gson.toJson(postBody, ApiClient707().type)
        val signAndEncrypt = apiClient.getSignOrEncrypt(requestStr)
        ApiConfig.instance.requestBodyInterceptor(
            url,
            signAndEncrypt.first,
            signAndEncrypt.second ?: ""
        )
        val call = apiClient.getCall(url, signAndEncrypt.first)
        // Post2 is given the original body pair from signAndEncrypt as well as the shared state.
        call.enqueue(MessageApiGetMessagePost2(apiClient, intState, objState, url, callBack, signAndEncrypt))
    }

    suspend fun getMessage (req: GetMessageReq): BasePageRsp<MessageDTO> {
        val apiClient = ApiClient()
        val headerReq =
            ApiConfig.instance.createBaseReq() as BaseReq<Any>
        
        headerReq.busParam = req 
        val url = "/msg" 
        // Blocking network work is moved onto the IO dispatcher; the caller resumes with the
        // parsed page.
        return withContext(Dispatchers.IO, MessageApiGetMessagePost3(apiClient,url,headerReq))
    }

    fun quickGetMessage(req: QuickGetMessageReq, callBack: (rsp: BaseRsp<MutableList<MessageDTO>>) -> Unit) {
        val apiClient = ApiClient()
        val headerReq =
            ApiConfig.instance.createBaseReq() as BaseReq<Any>
        
        headerReq.busParam = req 
        val postBody = headerReq
        val url = ApiConfig.instance.apiHost + "/msg/quick" 
        if ((!ApiConfig.instance.checkNetWork()) && (!DiskCacheInterceptor.enable)) {
            val  baseRsp: BaseRsp<MutableList<MessageDTO>> = BaseRsp(
                code = BaseRspCode.NetWorkUnavailable.value,
                msg = ApiClient.codeToMsgMap[-1] ?: error(""),
                success = false,
                "",
                "",
                null)
            val json = Serializer.gson.toJson(baseRsp, ApiClient702().type)
            val rsp: BaseRsp<MutableList<MessageDTO>> = Serializer.gson.fromJson(json,MessageApiQuickGetMessagePost1().type)
            val handler = Handler(Looper.getMainLooper())
            handler.post(
                ApiClientDoCallbackInMainLoop1(
                    requestUrl = url,
                    responseCode = -1,
                    responseBody = "",
                    baseRsp=rsp,
                    callBack = callBack
                )
            )
            return
        }
        // state shared with the response callback
        val intState = Ref.IntRef()
        val objState = Ref.ObjectRef<Any?>()
        
        val requestStr = Serializer.gson.toJson(postBody, ApiClient710().type)
        val signAndEncrypt = apiClient.getSignOrEncrypt(requestStr)
        ApiConfig.instance.requestBodyInterceptor(
            url,
            signAndEncrypt.first,
            signAndEncrypt.second ?: ""
        )
        val call = apiClient.getCall(url, signAndEncrypt.first)
        call.enqueue(MessageApiQuickGetMessagePost2(apiClient, intState, objState, url, callBack, signAndEncrypt))
    }

    suspend fun quickGetMessage (req: QuickGetMessageReq): BaseRsp<MutableList<MessageDTO>> {
        val apiClient = ApiClient()
        val headerReq =
            ApiConfig.instance.createBaseReq() as BaseReq<Any>
        
        headerReq.busParam = req 
        val url = "/msg/quick" 
        // Same envelope as the callback form; the call runs on the IO dispatcher.
        return withContext(Dispatchers.IO, MessageApiQuickGetMessagePost3(apiClient,url,headerReq))
    }

}
