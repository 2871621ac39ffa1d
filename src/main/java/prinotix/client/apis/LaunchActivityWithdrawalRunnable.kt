/*
 * Runnable that passes a response to ApiConfig.responseBodyInterceptor and invokes the callback
 * only when the interceptor returns true; baseRsp must be a BaseRsp, or the cast throws.
 */
package prinotix.client.apis

import prinotix.client.infrastructure.ApiConfig
import prinotix.client.models.BaseRsp

class LaunchActivityWithdrawalRunnable(private val url: String, private val responseCode: Int,
private val responseBody: String,private val baseRsp: Any?, private val callBack: (baseRsp: Any?) -> Unit) : Runnable {

    override fun run() {
        val checkResult: Boolean = ApiConfig.instance.responseBodyInterceptor(url,responseCode,responseBody, baseRsp as BaseRsp<*>)
        if(checkResult) {
            callBack(baseRsp)
        }
    }

}
