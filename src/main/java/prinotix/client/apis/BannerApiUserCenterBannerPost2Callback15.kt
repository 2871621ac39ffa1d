/*
 * Runnable that hands a finished response to responseBodyInterceptor and runs callBack with
 * baseRsp only if the interceptor returns true.
 */
package prinotix.client.apis

import prinotix.client.infrastructure.ApiConfig
import prinotix.client.models.BaseRsp

class BannerApiUserCenterBannerPost2Callback15(
    private val url: String,
    private val responseCode: Int,
    private val responseBody: String,
    private val baseRsp: Any?,
    private val callBack: (baseRsp: Any?) -> Unit
) : Runnable {
    override fun run() {
        // baseRsp must be a non-null BaseRsp, or this cast throws.
        if (ApiConfig.instance.responseBodyInterceptor.invoke(url, responseCode, responseBody, baseRsp as BaseRsp<*>)) {
            callBack(baseRsp)
        }
    }
}
