/*
 * Passes the parsed response to the callback only when the configured body interceptor returns
 * true for the URL, status and body.
 */
package news.client.infrastructure

import news.client.models.BaseRsp

class ApiClient30_20(private val url: String, private val responseCode: Int, private val responseBody: String, private val baseRsp: Any?, private val callBack: Function1<Any?, kotlin.Unit>) : Runnable {
    override fun run() {
        // The cast throws unless baseRsp is a non-null BaseRsp.
        if (ApiConfig.Companion.instance.responseBodyInterceptor.invoke(url, responseCode, responseBody, baseRsp as BaseRsp<*>)) {
        callBack.invoke(baseRsp)
        }}
}
