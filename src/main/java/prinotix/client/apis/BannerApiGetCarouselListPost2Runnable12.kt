/*
 * Lets the shared response-body interceptor decide whether a parsed response reaches the callback.
 */
package prinotix.client.apis

import prinotix.client.infrastructure.ApiConfig
import prinotix.client.models.BaseRsp

class BannerApiGetCarouselListPost2Runnable12 (val url: String, val responseCode: Int, val responseBody: String, val baseRsp: kotlin.Any?, val callBack: (kotlin.Any?) -> Unit): Runnable {

    override fun run() {

        // The cast requires baseRsp to be a non-null BaseRsp, or it throws.
        val shouldCall: Boolean = ApiConfig.instance.responseBodyInterceptor.invoke(
            url, responseCode, responseBody, baseRsp as BaseRsp<*>)

        // When the interceptor returns false, the callback never runs.
        if (shouldCall) {
            callBack.invoke(baseRsp)
        }
    }
}
