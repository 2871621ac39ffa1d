/*
 * Holds one finished response until run is called, so the interceptor check and the callback
 * happen on whichever thread runs it.
 */
package prinotix.client.apis

import prinotix.client.infrastructure.ApiConfig
import prinotix.client.models.BaseRsp

/*
*
* Passes the response through the response body interceptor and calls back if it lets it through
* */
class ActivitiesApiReceiveNewbieTaskRewardPost220 ( private val url: String,
                                                    private val responseCode: Int,
                                                    private val responseBody: String,
                                                    private val baseRsp: Any?,
                                                    private val callBack: (Any?) -> Unit):Runnable{
    override fun run() {
        // baseRsp must be a non-null BaseRsp, because this cast throws otherwise and the callback
        // is never reached.
        val responseBodyIntercept = ApiConfig.instance.responseBodyInterceptor(
                url,
                responseCode,
                responseBody,
                baseRsp as BaseRsp<*>)
        // A false result from the interceptor drops the response silently.
        if (responseBodyIntercept) {
            callBack(baseRsp)
        }
    }
}
