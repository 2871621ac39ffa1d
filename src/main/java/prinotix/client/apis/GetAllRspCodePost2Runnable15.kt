/*
 * Runs the callback with baseRsp only if ApiConfig's responseBodyInterceptor returns true for this
 * response.
 */
package prinotix.client.apis

import prinotix.client.infrastructure.ApiConfig
import prinotix.client.models.BaseRsp

class GetAllRspCodePost2Runnable15(
    val url: String,
    val responseCode: Int,
    val responseBody: String,
    val baseRsp: Any?,
    val callBack: (BaseRsp<*>?) -> Unit,
) : Runnable {
    override fun run() {
        // baseRsp must be a non-null BaseRsp, or this cast throws before the interceptor runs.
        if (ApiConfig.instance.responseBodyInterceptor(
            url, responseCode, responseBody, baseRsp as BaseRsp<*>
        )) {
            callBack(baseRsp)
        }
    }
}
