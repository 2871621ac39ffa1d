/*
 * When run, passes the url, code, body and response to responseBodyInterceptor. The callback gets
 * baseRsp only if the interceptor returns true, and a value that is not a BaseRsp fails the cast.
 */
package prinotix.client.infrastructure

import prinotix.client.models.BaseRsp

class ApiClient705_20(
    private val url: kotlin.String,
    private val responseCode: kotlin.Int,
    private val responseBody: kotlin.String,
    private val baseRsp: kotlin.Any?,
    private val callBack: (kotlin.Any?) -> kotlin.Unit
) : Runnable {

    override fun run() {
        if (ApiConfig.instance.responseBodyInterceptor(url, responseCode, responseBody, baseRsp as BaseRsp<*>)) callBack(baseRsp)
    }
}
