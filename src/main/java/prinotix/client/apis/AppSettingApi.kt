package prinotix.client.apis

import prinotix.client.enums.BaseRspCode
import prinotix.client.infrastructure.ApiClient
import prinotix.client.infrastructure.ApiConfig
import prinotix.client.infrastructure.Serializer
import prinotix.client.infrastructure.cache.DiskCacheInterceptor
import prinotix.client.models.AppGlobalSettingDTO
import prinotix.client.models.AppStaticPageDTO
import prinotix.client.models.BaseReq
import prinotix.client.models.BaseRsp
import prinotix.client.models.GetPopupWindowReq
import prinotix.client.models.PopupWindowRsp

import com.google.gson.reflect.TypeToken

import java.io.IOException
import java.util.Dictionary

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

import okhttp3.Call
import okhttp3.Callback
import okhttp3.Response

/**
 * Each call builds its own ApiClient, so no client state is shared between requests.
 */
object AppSettingApi {
    /**
     * Posts the base request to /app/report and delivers the result through callBack for every
     * outcome: offline, I/O failure, non-200 status or a parsed body.
     */
    fun getAppGlobalSetting(
        callBack: (BaseRsp<AppGlobalSettingDTO>) -> Unit
    )
    {
        val client = ApiClient()
        var req = ApiConfig.instance.createBaseReq()
        val httpApiPathName = "/app/report"
        val url = ApiConfig.instance.apiHost + httpApiPathName

        // 如果当前无网络，则返回网络不可用
        if (!ApiConfig.instance.checkNetWork() && !DiskCacheInterceptor.enable) {
            // Throws IllegalStateException if codeToMsgMap has no entry for -1.
            val errorRsp =
                BaseRsp<AppGlobalSettingDTO>(
                    BaseRspCode.NetWorkUnavailable.value,
                    ApiClient.codeToMsgMap[-1] ?: throw IllegalStateException(""),
                    false,
                    "",
                    "",
                    null
                )
            val json = Serializer.gson.toJson(
                errorRsp,
                object : TypeToken<BaseRsp<AppGlobalSettingDTO>>() {}.type
            )
            // The callback receives the object Gson rebuilds from this JSON, not errorRsp itself.
            val rsp = Serializer.gson.fromJson<BaseRsp<AppGlobalSettingDTO>>(
                json,
                object : TypeToken<BaseRsp<AppGlobalSettingDTO>?>() {}.type
            )
            // Offline results report code -1 and an empty body, the same pair onFailure uses.
            client.doCallbackInMainLoop(url, -1, "", rsp, callBack)
            return
        }


        // These locals are captured by the callback object and are always reassigned before
        // doCallbackInMainLoop runs.
        var responseCode:Int = 0
        var responseBody:String = ""
        var baseRsp:BaseRsp<AppGlobalSettingDTO>? = null

        var postReqBody = Serializer.gson.toJson(req, object : TypeToken<BaseReq<Any>>() {}.type)
        // first is the body that is sent and also the token for parseRsp. second may be null, so
        // the interceptor gets an empty string instead.
        val reqBodyAndMd5 = client.getSignOrEncrypt(postReqBody)
        // The interceptor sees the prepared body before the call is built and enqueued.
        ApiConfig.instance.requestBodyInterceptor(url, reqBodyAndMd5.first, reqBodyAndMd5.second ?: "");

        // enqueue is asynchronous, so this function returns before either callback runs.
        client.getCall(url, reqBodyAndMd5.first) .enqueue(object : Callback {
            override fun onFailure(call: Call, e: IOException) {
                baseRsp = BaseRsp<AppGlobalSettingDTO>(
                    BaseRspCode.Failed.value,
                    client.codeToMsg(BaseRspCode.Failed.value),
                    false,
                    "", "", null)
                responseCode = -1
                responseBody = ""

                client.doCallbackInMainLoop(url, responseCode, responseBody, baseRsp, callBack)
            }

            override fun onResponse(call: Call, response: Response) {
                // The body is read in both branches, so an error body still reaches the callback.
                if (response.isSuccessful) {
                    responseCode = response.code()
                    responseBody = response.body()?.string() ?: ""
                } else {
                    responseCode = response.code()
                    responseBody = response.body()?.string() ?: ""
                }

                // This Failed default is what the callback gets unless the status is exactly 200.
                var rspPair: Pair<BaseRsp<AppGlobalSettingDTO>, String> = Pair(
                    BaseRsp<AppGlobalSettingDTO>(
                        BaseRspCode.Failed.value,
                        client.codeToMsg(BaseRspCode.Failed.value),
                        false,
                        "", "", null), ""
                )
                // Only 200 is parsed. Other 2xx codes pass isSuccessful but keep the Failed
                // default.
                if (response.code() == 200) {
                    // parseRsp supplies the key and iv to getSignOrEncrypt with false and uses the
                    // sent body as the token.
                    rspPair = client.parseRsp<AppGlobalSettingDTO>(
                        apiReqAndRsp ={ bodyStr, key, iv->
                            client.getSignOrEncrypt(bodyStr, false, key, iv)
                        },
                        token = reqBodyAndMd5.first,
                        rspData  = responseBody
                    )
                }

                // The String half of the pair is not used.
                baseRsp = rspPair.first

                // The raw status and body travel alongside the parsed response.
                client.doCallbackInMainLoop(url, responseCode, responseBody, baseRsp, callBack)
            }
        })
    }

    /**
     * Runs client.call on Dispatchers.IO with a path, not a full URL. This variant has no offline
     * short-circuit.
     */
    suspend fun getAppGlobalSetting()
    : BaseRsp<AppGlobalSettingDTO>
    {
        val client = ApiClient()
        var req = ApiConfig.instance.createBaseReq()
        return withContext(Dispatchers.IO){
            client.call<Any, AppGlobalSettingDTO>(
                suspend { req }, "/app/report")
        }
    };

    /**
     * Same flow as getAppGlobalSetting, posting to /app/pop_up_ad.
     */
    fun getPopupWindowV2(
        req: GetPopupWindowReq
        , callBack: (BaseRsp<PopupWindowRsp>) -> Unit
    )
    {
        val client = ApiClient()
        var baseReq = ApiConfig.instance.createBaseReq()
        // The caller's request becomes the business payload inside the shared envelope from
        // createBaseReq.
        baseReq.busParam = req
        val httpApiPathName = "/app/pop_up_ad"
        val url = ApiConfig.instance.apiHost + httpApiPathName

        // 如果当前无网络，则返回网络不可用
        if (!ApiConfig.instance.checkNetWork() && !DiskCacheInterceptor.enable) {
            val errorRsp =
                BaseRsp<PopupWindowRsp>(
                    BaseRspCode.NetWorkUnavailable.value,
                    ApiClient.codeToMsgMap[-1] ?: throw IllegalStateException(""),
                    false,
                    "",
                    "",
                    null
                )
            val json = Serializer.gson.toJson(
                errorRsp,
                object : TypeToken<BaseRsp<PopupWindowRsp>>() {}.type
            )
            val rsp = Serializer.gson.fromJson<BaseRsp<PopupWindowRsp>>(
                json,
                object : TypeToken<BaseRsp<PopupWindowRsp>?>() {}.type
            )
            client.doCallbackInMainLoop(url, -1, "", rsp, callBack)
            return
        }


        var responseCode:Int = 0
        var responseBody:String = ""
        var baseRsp:BaseRsp<PopupWindowRsp>? = null

        var postReqBody = Serializer.gson.toJson(baseReq, object : TypeToken<BaseReq<Any>>() {}.type)
        val reqBodyAndMd5 = client.getSignOrEncrypt(postReqBody)
        ApiConfig.instance.requestBodyInterceptor(url, reqBodyAndMd5.first, reqBodyAndMd5.second ?: "");

        client.getCall(url, reqBodyAndMd5.first) .enqueue(object : Callback {
            override fun onFailure(call: Call, e: IOException) {
                baseRsp = BaseRsp<PopupWindowRsp>(
                    BaseRspCode.Failed.value,
                    client.codeToMsg(BaseRspCode.Failed.value),
                    false,
                    "", "", null)
                responseCode = -1
                responseBody = ""

                client.doCallbackInMainLoop(url, responseCode, responseBody, baseRsp, callBack)
            }

            override fun onResponse(call: Call, response: Response) {
                if (response.isSuccessful) {
                    responseCode = response.code()
                    responseBody = response.body()?.string() ?: ""
                } else {
                    responseCode = response.code()
                    responseBody = response.body()?.string() ?: ""
                }

                var rspPair: Pair<BaseRsp<PopupWindowRsp>, String> = Pair(
                    BaseRsp<PopupWindowRsp>(
                        BaseRspCode.Failed.value,
                        client.codeToMsg(BaseRspCode.Failed.value),
                        false,
                        "", "", null), ""
                )
                // Only exactly 200 is parsed into PopupWindowRsp.
                if (response.code() == 200) {
                    rspPair = client.parseRsp<PopupWindowRsp>(
                        apiReqAndRsp ={ bodyStr, key, iv->
                            client.getSignOrEncrypt(bodyStr, false, key, iv)
                        },
                        token = reqBodyAndMd5.first,
                        rspData  = responseBody
                    )
                }

                baseRsp = rspPair.first

                client.doCallbackInMainLoop(url, responseCode, responseBody, baseRsp, callBack)
            }
        })
    }

    /**
     * Suspend variant. The envelope gets req as busParam, and the call runs on Dispatchers.IO.
     */
    suspend fun getPopupWindowV2(
        req: GetPopupWindowReq
    )
    : BaseRsp<PopupWindowRsp>
    {
        val client = ApiClient()
        var baseReq = ApiConfig.instance.createBaseReq()
        baseReq.busParam = req
        return withContext(Dispatchers.IO){
            client.call<Any, PopupWindowRsp>(
                suspend { baseReq }, "/app/pop_up_ad")
        }
    };

    /**
     * Same flow posting to /app/static_page. The payload is a list.
     */
    fun getAppStaticPage(
        callBack: (BaseRsp<List<AppStaticPageDTO>>) -> Unit
    )
    {
        val client = ApiClient()
        var req = ApiConfig.instance.createBaseReq()
        val httpApiPathName = "/app/static_page"
        val url = ApiConfig.instance.apiHost + httpApiPathName

        // 如果当前无网络，则返回网络不可用
        if (!ApiConfig.instance.checkNetWork() && !DiskCacheInterceptor.enable) {
            val errorRsp =
                BaseRsp<List<AppStaticPageDTO>>(
                    BaseRspCode.NetWorkUnavailable.value,
                    ApiClient.codeToMsgMap[-1] ?: throw IllegalStateException(""),
                    false,
                    "",
                    "",
                    null
                )
            val json = Serializer.gson.toJson(
                errorRsp,
                object : TypeToken<BaseRsp<List<AppStaticPageDTO>>>() {}.type
            )
            val rsp = Serializer.gson.fromJson<BaseRsp<List<AppStaticPageDTO>>>(
                json,
                object : TypeToken<BaseRsp<List<AppStaticPageDTO>>?>() {}.type
            )
            client.doCallbackInMainLoop(url, -1, "", rsp, callBack)
            return
        }


        var responseCode:Int = 0
        var responseBody:String = ""
        var baseRsp:BaseRsp<List<AppStaticPageDTO>>? = null

        var postReqBody = Serializer.gson.toJson(req, object : TypeToken<BaseReq<Any>>() {}.type)
        val reqBodyAndMd5 = client.getSignOrEncrypt(postReqBody)
        ApiConfig.instance.requestBodyInterceptor(url, reqBodyAndMd5.first, reqBodyAndMd5.second ?: "");

        client.getCall(url, reqBodyAndMd5.first) .enqueue(object : Callback {
            override fun onFailure(call: Call, e: IOException) {
                baseRsp = BaseRsp<List<AppStaticPageDTO>>(
                    BaseRspCode.Failed.value,
                    client.codeToMsg(BaseRspCode.Failed.value),
                    false,
                    "", "", null)
                responseCode = -1
                responseBody = ""

                client.doCallbackInMainLoop(url, responseCode, responseBody, baseRsp, callBack)
            }

            override fun onResponse(call: Call, response: Response) {
                if (response.isSuccessful) {
                    responseCode = response.code()
                    responseBody = response.body()?.string() ?: ""
                } else {
                    responseCode = response.code()
                    responseBody = response.body()?.string() ?: ""
                }

                var rspPair: Pair<BaseRsp<List<AppStaticPageDTO>>, String> = Pair(
                    BaseRsp<List<AppStaticPageDTO>>(
                        BaseRspCode.Failed.value,
                        client.codeToMsg(BaseRspCode.Failed.value),
                        false,
                        "", "", null), ""
                )
                // Only exactly 200 is parsed.
                if (response.code() == 200) {
                    rspPair = client.parseRsp<List<AppStaticPageDTO>>(
                        apiReqAndRsp ={ bodyStr, key, iv->
                            client.getSignOrEncrypt(bodyStr, false, key, iv)
                        },
                        token = reqBodyAndMd5.first,
                        rspData  = responseBody
                    )
                }

                baseRsp = rspPair.first

                client.doCallbackInMainLoop(url, responseCode, responseBody, baseRsp, callBack)
            }
        })
    }

    /**
     * Suspend variant on Dispatchers.IO. There is no offline check here.
     */
    suspend fun getAppStaticPage()
    : BaseRsp<List<AppStaticPageDTO>>
    {
        val client = ApiClient()
        var req = ApiConfig.instance.createBaseReq()
        return withContext(Dispatchers.IO){
            client.call<Any, List<AppStaticPageDTO>>(
                suspend { req }, "/app/static_page")
        }
    };

    /**
     * Same flow posting to /app/all_rsp_code, with a Dictionary payload.
     */
    fun getAllRspCode(
        callBack: (BaseRsp<Dictionary<String, String>>) -> Unit
    )
    {
        val client = ApiClient()
        var req = ApiConfig.instance.createBaseReq()
        val httpApiPathName = "/app/all_rsp_code"
        val url = ApiConfig.instance.apiHost + httpApiPathName

        // 如果当前无网络，则返回网络不可用
        if (!ApiConfig.instance.checkNetWork() && !DiskCacheInterceptor.enable) {
            val errorRsp =
                BaseRsp<Dictionary<String, String>>(
                    BaseRspCode.NetWorkUnavailable.value,
                    ApiClient.codeToMsgMap[-1] ?: throw IllegalStateException(""),
                    false,
                    "",
                    "",
                    null
                )
            val json = Serializer.gson.toJson(
                errorRsp,
                object : TypeToken<BaseRsp<Dictionary<String, String>>>() {}.type
            )
            val rsp = Serializer.gson.fromJson<BaseRsp<Dictionary<String, String>>>(
                json,
                object : TypeToken<BaseRsp<Dictionary<String, String>>?>() {}.type
            )
            client.doCallbackInMainLoop(url, -1, "", rsp, callBack)
            return
        }


        var responseCode:Int = 0
        var responseBody:String = ""
        var baseRsp:BaseRsp<Dictionary<String, String>>? = null

        var postReqBody = Serializer.gson.toJson(req, object : TypeToken<BaseReq<Any>>() {}.type)
        val reqBodyAndMd5 = client.getSignOrEncrypt(postReqBody)
        ApiConfig.instance.requestBodyInterceptor(url, reqBodyAndMd5.first, reqBodyAndMd5.second ?: "");

        client.getCall(url, reqBodyAndMd5.first) .enqueue(object : Callback {
            override fun onFailure(call: Call, e: IOException) {
                baseRsp = BaseRsp<Dictionary<String, String>>(
                    BaseRspCode.Failed.value,
                    client.codeToMsg(BaseRspCode.Failed.value),
                    false,
                    "", "", null)
                responseCode = -1
                responseBody = ""

                client.doCallbackInMainLoop(url, responseCode, responseBody, baseRsp, callBack)
            }

            override fun onResponse(call: Call, response: Response) {
                if (response.isSuccessful) {
                    responseCode = response.code()
                    responseBody = response.body()?.string() ?: ""
                } else {
                    responseCode = response.code()
                    responseBody = response.body()?.string() ?: ""
                }

                var rspPair: Pair<BaseRsp<Dictionary<String, String>>, String> = Pair(
                    BaseRsp<Dictionary<String, String>>(
                        BaseRspCode.Failed.value,
                        client.codeToMsg(BaseRspCode.Failed.value),
                        false,
                        "", "", null), ""
                )
                // Only exactly 200 is parsed into the Dictionary.
                if (response.code() == 200) {
                    rspPair = client.parseRsp<Dictionary<String, String>>(
                        apiReqAndRsp ={ bodyStr, key, iv->
                            client.getSignOrEncrypt(bodyStr, false, key, iv)
                        },
                        token = reqBodyAndMd5.first,
                        rspData  = responseBody
                    )
                }

                baseRsp = rspPair.first

                client.doCallbackInMainLoop(url, responseCode, responseBody, baseRsp, callBack)
            }
        })
    }

    /**
     * Suspend variant on Dispatchers.IO. There is no offline check here.
     */
    suspend fun getAllRspCode()
    : BaseRsp<Dictionary<String, String>>
    {
        val client = ApiClient()
        var req = ApiConfig.instance.createBaseReq()
        return withContext(Dispatchers.IO){
            client.call<Any, Dictionary<String, String>>(
                suspend { req }, "/app/all_rsp_code")
        }
    };

}
