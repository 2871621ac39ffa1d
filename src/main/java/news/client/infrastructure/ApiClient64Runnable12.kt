/*
 * Passes a decoded response to the configured body interceptor and runs the callback only when the
 * interceptor returns true.
 */
package news.client.infrastructure

import news.client.models.BaseRsp

class ApiClient64Runnable12(private val url: String, private val responseCode: Int, private val responseBody: String, private val baseRsp: Any?, private val callBack: ((Any?) -> Unit?)) : Runnable {
    override fun run() {
        // baseRsp must be a non-null BaseRsp, or this cast throws.
        if (ApiConfig.instance.responseBodyInterceptor.invoke(url, responseCode, responseBody, baseRsp as BaseRsp<*>)) {
            callBack.invoke(baseRsp)
        }
    }
}
