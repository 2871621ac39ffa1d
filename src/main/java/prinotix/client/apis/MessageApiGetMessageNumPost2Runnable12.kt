/*
 * Delivers an already parsed response on whatever thread runs it: the url, status code, raw body
 * and BaseRsp go to ApiConfig's responseBodyInterceptor, and the callback receives the BaseRsp
 * only when that interceptor returns true.
 */
package prinotix.client.apis

import prinotix.client.infrastructure.ApiConfig
import prinotix.client.models.BaseRsp
import prinotix.client.models.MessageCountDTO

class MessageApiGetMessageNumPost2Runnable12(
    private val url: String,
    private val responseCode: Int,
    private val responseBody: String,
    private val baseRsp: BaseRsp<MessageCountDTO>?,
    private val callBack: (BaseRsp<MessageCountDTO>?) -> Unit
) : Runnable {
    override fun run() {
        if (ApiConfig.instance.responseBodyInterceptor.invoke(url, responseCode, responseBody, baseRsp as BaseRsp<*>)) {
            callBack(baseRsp)
        }
    }
}
