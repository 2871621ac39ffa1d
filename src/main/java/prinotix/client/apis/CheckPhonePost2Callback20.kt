/*
 * Checks a response with the shared ApiConfig interceptor and hands baseRsp to callBack only when
 * the check returns true.
 */
package prinotix.client.apis

import prinotix.client.infrastructure.ApiConfig
import prinotix.client.models.BaseRsp

class CheckPhonePost2Callback20<R>(val url: String, val responseCode: Int, val responseBody: String, val baseRsp: R, val callBack: (R) -> Unit) : Runnable {

    override fun run() {
        // R must be a BaseRsp, or this cast throws.
        if (ApiConfig.instance.responseBodyInterceptor(url, responseCode, responseBody, baseRsp as BaseRsp<*>)) {
            callBack(baseRsp)
        }
    }
}
