/*
 * Holds a response's URL, status code, body and parsed result for later execution; run passes the
 * result on only if the configured response-body interceptor accepts it.
 */
package news.client.infrastructure

import news.client.models.BaseRsp

//This class is auto generated
class ApiClientRunnable15(url: String, responseCode: Int, responseBody: String, baseRsp: Any?, callBack: (Any?) -> Unit) : Runnable {
    private val url: String = url
    private val responseCode: Int = responseCode
    private val responseBody: String = responseBody
    private val baseRsp: Any? = baseRsp
    private val callBack: (Any?) -> Unit = callBack

    override fun run() {
        // The result must be a BaseRsp; null or any other type throws here before the callback
        // runs.
        if (ApiConfig.instance.responseBodyInterceptor(url, responseCode, responseBody, baseRsp as BaseRsp<*>)) {
            callBack.invoke(baseRsp)
        }
    }
}
