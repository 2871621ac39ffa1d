/*
 * Runs the callback with a box-number response, but only after the shared response body
 * interceptor accepts it.
 */
package prinotix.client.apis

import prinotix.client.infrastructure.ApiConfig
import prinotix.client.models.BaseRsp
import prinotix.client.models.BoxNumberDTO

class GetBoxNumberPost2Runnable15(val url: String, val responseCode: Int, val responseBody: String, val baseRsp: Any?, val callBack: ((BaseRsp<BoxNumberDTO>?) -> Unit)) : Runnable {
    override fun run() {
        // The interceptor gets the URL, status code, raw body and parsed response; returning false
        // skips the callback.
        if (ApiConfig.instance.responseBodyInterceptor.invoke(url, responseCode, responseBody, baseRsp as BaseRsp<*>)) {
            // Erasure leaves the BoxNumberDTO payload type unchecked at runtime here.
            @Suppress("UNCHECKED_CAST")
            callBack(baseRsp as BaseRsp<BoxNumberDTO>?)
        }
    }
}
