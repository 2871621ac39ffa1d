/*
 * Runnable that gates delivery of a parsed BaseRsp<InvitationBaseDTO> on ApiConfig's
 * responseBodyInterceptor, which sees the url, response code and raw body first.
 */
package prinotix.client.apis

import prinotix.client.infrastructure.ApiConfig
import prinotix.client.models.BaseRsp
import prinotix.client.models.InvitationBaseDTO

class InvitationApiGetInvitationBaseInfoPost2Runnable20(
    private val url:String,
    private val responseCode:Int,
    private val responseBody:String,
    private val baseRsp: BaseRsp<InvitationBaseDTO>?,
    private val callBack: (baseRsp: BaseRsp<InvitationBaseDTO>?)->Unit
) : Runnable{
    override fun run() {
        // When the interceptor returns false, callBack is never invoked.
        if (ApiConfig.instance.responseBodyInterceptor(url,responseCode,responseBody,baseRsp as BaseRsp<*>)){
            callBack(baseRsp)
        }
    }
}
