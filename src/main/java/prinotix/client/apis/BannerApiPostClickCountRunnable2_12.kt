/*
 * Passes a finished response to responseBodyInterceptor and calls callBack with baseRsp only when
 * it returns true; a null or non-BaseRsp value fails the cast first.
 */
package prinotix.client.apis

import prinotix.client.infrastructure.ApiConfig
import prinotix.client.models.BaseRsp

class BannerApiPostClickCountRunnable2_12 (val url: String, val responseCode: Int, val responseBody: String, val baseRsp: Any?, val callBack: ((Any?) -> Unit)): Runnable {
    override fun run() {
        var isNext = ApiConfig.instance.responseBodyInterceptor.invoke(url, responseCode, responseBody, baseRsp as BaseRsp<*>)
        if (isNext) {
            callBack.invoke(baseRsp)
        }
    }
}
