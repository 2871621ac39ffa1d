/*
 * Hands a response to ApiConfig's response-body interceptor, and calls the callback only if the
 * interceptor allows it to continue.
 */
package prinotix.client.apis

import prinotix.client.infrastructure.ApiConfig
import prinotix.client.models.BaseRsp

class IsBrowseStrategyPost2Runnable15(private val url: String, private val responseCode: Int, private val responseBody: String, private val baseRsp: kotlin.Any?, private val callBack: (kotlin.Any?) -> Unit) :Runnable{
    override fun run() {
        val interceptor = ApiConfig.instance.responseBodyInterceptor
        // baseRsp must be a BaseRsp, or this cast throws before the callback runs.
        val isContinue = interceptor.invoke(url,responseCode,responseBody,baseRsp as BaseRsp<*>)
        if (isContinue) {
            callBack(baseRsp)
        }
    }
}
