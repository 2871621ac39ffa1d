/*
 * Runs the shared ApiConfig interceptor on a response and calls back only on approval.
 */
package prinotix.client.infrastructure

import prinotix.client.models.BaseRsp

class ApiClient425Runnable15<P0>(private val url: String, private val responseCode: Int, private val responseBody: String, private val baseRsp: Any?, private val callBack: (P0?) -> Unit): Runnable{

    override fun run() {
        // The cast to BaseRsp throws for null or another type; returning false suppresses the
        // callback.
        if (ApiConfig.instance.responseBodyInterceptor(url, responseCode, responseBody, baseRsp as BaseRsp<*>))
            callBack(baseRsp as P0?)
    }
}
