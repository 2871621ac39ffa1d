/*
 * Sends one finished response through the shared interceptor, calling back with its parsed body
 * only if allowed.
 */
package prinotix.client.infrastructure

import prinotix.client.models.BaseRsp

/**
 * 父类: Runnable
 */
class ApiClient232_15(private val url: String, private val responseCode: Int, private val responseBody: String, private val baseRsp: Any?, private val callBack: (data: Any?) -> Unit) : Runnable {
    override fun run() {
        // The cast checks only BaseRsp, not its type argument; callback runs only when this
        // returns true.
        if (ApiConfig.instance.responseBodyInterceptor(url, responseCode, responseBody, baseRsp as BaseRsp<Any?>)) {
            callBack(baseRsp)
        }
    }
}
