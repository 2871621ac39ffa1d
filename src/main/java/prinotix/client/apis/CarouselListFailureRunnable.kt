/*
 * Runs on the main looper after the carousel callback's onFailure posts it. It passes the url,
 * client code, body and failure BaseRsp to the configured response body interceptor, and only a
 * true result forwards baseRsp to the caller's callback.
 */
package prinotix.client.apis

import prinotix.client.infrastructure.ApiConfig
import prinotix.client.models.BaseRsp
import prinotix.client.models.CarouselRsp

class CarouselListFailureRunnable(url : String, responseCode: Int, responseBody: String, baseRsp: BaseRsp<List<CarouselRsp>>?, callBack: (BaseRsp<List<CarouselRsp>>) -> Unit) : Runnable {
    private val url = url
    private val responseCode = responseCode
    private val responseBody = responseBody
    private val baseRsp = baseRsp
    private val callBack = callBack
    override fun run() {
        // the callback only runs when the configured interceptor lets the response through
        if (ApiConfig.instance.responseBodyInterceptor.invoke(url, responseCode, responseBody, baseRsp as BaseRsp<*>)) {
            callBack.invoke(baseRsp)
        }
    }
}
