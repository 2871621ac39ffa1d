/*
 * Each call builds a new ApiClient and a base request from the shared ApiConfig.instance, posts it
 * to a fixed path and hands back the parsed BaseRsp. Methods come in pairs on the same path and
 * result type: one passes the response to a callback, the other is a suspend function that returns
 * it. No state is kept between calls other than what ApiConfig.instance holds.
 */
package prinotix.client.apis

import prinotix.client.infrastructure.ApiClient
import prinotix.client.infrastructure.ApiConfig
import prinotix.client.models.AppGlobalSettingDTO
import prinotix.client.models.AppStaticPageDTO
import prinotix.client.models.BaseRsp
import prinotix.client.models.GetPopupWindowReq
import prinotix.client.models.PopupWindowRsp

import java.util.Dictionary

object AppSettingApi {
    /**
     * Posts the bare base request to "/app/report", and the callback receives the response typed
     * as BaseRsp<AppGlobalSettingDTO>.
     */
    fun getAppGlobalSetting(
        callBack: (BaseRsp<AppGlobalSettingDTO>) -> Unit
    )
    {
        val client = ApiClient()
        val baseReq = ApiConfig.instance.createBaseReq()
        client.post("/app/report", baseReq, callBack)
    }

    /**
     * Suspend variant; the request runs on Dispatchers.IO.
     */
    suspend fun getAppGlobalSetting()
    : BaseRsp<AppGlobalSettingDTO>
    {
        val client = ApiClient()
        val baseReq = ApiConfig.instance.createBaseReq()
        return client.post("/app/report", baseReq)
    };

    fun getPopupWindowV2(
        req: GetPopupWindowReq
        , callBack: (BaseRsp<PopupWindowRsp>) -> Unit
    )
    {
        val client = ApiClient()
        val baseReq = ApiConfig.instance.createBaseReq()
        // busParam is set before the post so that the request carries the caller's
        // GetPopupWindowReq; only the popup calls attach a payload.
        baseReq.busParam = req
        client.post("/app/pop_up_ad", baseReq, callBack)
    }

    /**
     * Suspend counterpart of the callback version above, using the same path and payload.
     */
    suspend fun getPopupWindowV2(
        req: GetPopupWindowReq
    )
    : BaseRsp<PopupWindowRsp>
    {
        val client = ApiClient()
        val baseReq = ApiConfig.instance.createBaseReq()
        baseReq.busParam = req
        return client.post("/app/pop_up_ad", baseReq)
    };

    fun getAppStaticPage(
        callBack: (BaseRsp<List<AppStaticPageDTO>>) -> Unit
    )
    {
        val client = ApiClient()
        val baseReq = ApiConfig.instance.createBaseReq()
        client.post("/app/static_page", baseReq, callBack)
    }

    /**
     * Suspend variant on Dispatchers.IO.
     */
    suspend fun getAppStaticPage()
    : BaseRsp<List<AppStaticPageDTO>>
    {
        val client = ApiClient()
        val baseReq = ApiConfig.instance.createBaseReq()
        return client.post("/app/static_page", baseReq)
    };

    /**
     * The response payload is typed as a java.util.Dictionary from String to String.
     */
    fun getAllRspCode(
        callBack: (BaseRsp<Dictionary<String, String>>) -> Unit
    )
    {
        val client = ApiClient()
        val baseReq = ApiConfig.instance.createBaseReq()
        client.post("/app/all_rsp_code", baseReq, callBack)
    }

    /**
     * Suspend variant on Dispatchers.IO.
     */
    suspend fun getAllRspCode()
    : BaseRsp<Dictionary<String, String>>
    {
        val client = ApiClient()
        val baseReq = ApiConfig.instance.createBaseReq()
        return client.post("/app/all_rsp_code", baseReq)
    };

}
