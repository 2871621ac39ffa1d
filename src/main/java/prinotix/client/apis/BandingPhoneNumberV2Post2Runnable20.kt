/*
 * Delivers a finished response: the global response interceptor receives the url, code, body and
 * response, and only a true result passes the response on to the callback.
 */
package prinotix.client.apis

import prinotix.client.infrastructure.ApiConfig
import prinotix.client.models.BaseRsp

class BandingPhoneNumberV2Post2Runnable20(
    private val url: kotlin.String,
    private val responseCode: kotlin.Int,
    private val responseBody: kotlin.String,
    private val baseRsp: kotlin.Any?,
    private val callBack: (kotlin.Any?) -> kotlin.Unit
) : Runnable {

    override fun run() {
        if (ApiConfig.instance.responseBodyInterceptor.invoke(url, responseCode, responseBody, baseRsp as BaseRsp<*>)) {
            callBack.invoke(baseRsp)
        }
    }
}
