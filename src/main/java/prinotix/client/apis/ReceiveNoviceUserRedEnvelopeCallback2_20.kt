/*
 * Captures one response's url, status code, body and parsed object in init, so that run() can
 * check them with the shared ApiConfig interceptor before the callback receives that object.
 */
package prinotix.client.apis

import prinotix.client.infrastructure.ApiConfig
import prinotix.client.models.BaseRsp

class ReceiveNoviceUserRedEnvelopeCallback2_20(url: String, responseCode: Int, responseBody: String, baseRsp: Any?, callBack: (Any?) -> Unit) :
    Runnable {
    private val url: String
    private val responseCode: Int
    private val responseBody: String
    private val baseRsp: Any?
    private val callBack: (Any?) -> Unit
    override fun run() {
        // When the interceptor returns false, run() returns without calling the callback.
        if (ApiConfig.instance.responseBodyInterceptor(url, responseCode, responseBody, baseRsp as BaseRsp<*>)) {
            callBack(baseRsp)
        }
    }

    init {
        this.url = url
        this.responseCode = responseCode
        this.responseBody = responseBody
        this.baseRsp = baseRsp
        this.callBack = callBack
    }
}
