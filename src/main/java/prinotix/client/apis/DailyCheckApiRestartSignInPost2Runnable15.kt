/*
 * Hands the response object to the callback only if ApiConfig's response-body interceptor, given
 * URL, status code and body, returns true.
 */
package prinotix.client.apis

import prinotix.client.infrastructure.ApiConfig
import prinotix.client.models.BaseRsp
import prinotix.client.models.SignInRsp

class DailyCheckApiRestartSignInPost2Runnable15(
    private val url: String,
    private val responseCode: Int,
    private val responseBody: String,
    private val baseRsp: Any?,
    private val callBack: (BaseRsp<SignInRsp>) -> Unit
) : Runnable {
    override fun run() {
        // A null or non-BaseRsp baseRsp makes the cast throw here.
        if (ApiConfig.instance.responseBodyInterceptor.invoke(url, responseCode, responseBody, baseRsp as BaseRsp<*>)) {
            callBack(baseRsp as BaseRsp<SignInRsp>)
        }
    }

}
