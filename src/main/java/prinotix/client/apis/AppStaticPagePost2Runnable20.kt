/*
 * Runnable that lets responseBodyInterceptor veto delivery: the callback receives baseRsp only
 * when the interceptor returns true, and baseRsp must cast to BaseRsp.
 */
package prinotix.client.apis

import prinotix.client.infrastructure.ApiConfig
import prinotix.client.models.BaseRsp

internal class AppStaticPagePost2Runnable20(private val url: String, private val responseCode: Int, private val responseBody: String, private val baseRsp: kotlin.Any?, private val callBack: (kotlin.Any?) -> Unit): Runnable {
    override fun run() {
        if(ApiConfig.instance.responseBodyInterceptor.invoke(url, responseCode, responseBody, baseRsp as BaseRsp<*>)) {
            callBack.invoke(baseRsp)
        }
    }
}
