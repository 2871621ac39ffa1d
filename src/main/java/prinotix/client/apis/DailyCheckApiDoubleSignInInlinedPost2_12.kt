/*
 * Runs on the main thread after onResponse with a non-null Response and hands the result to
 * callBack.
 */
package prinotix.client.apis

import prinotix.client.infrastructure.ApiConfig
import prinotix.client.models.BaseRsp
import prinotix.client.models.SignInRsp

class DailyCheckApiDoubleSignInInlinedPost2_12(private val url: String, private val responseCode: Int, private val responseBody: String?, private val baseRsp: BaseRsp<SignInRsp>?, private val callBack: (BaseRsp<SignInRsp>) -> Unit) : Runnable {

    override fun run() {

        // The interceptor sees url, status, body and result; returning false suppresses callBack
        // entirely.
        if (ApiConfig.instance.responseBodyInterceptor(url, responseCode, responseBody!!, baseRsp as BaseRsp<*>)) {
            callBack(baseRsp)
        }
    }
}
