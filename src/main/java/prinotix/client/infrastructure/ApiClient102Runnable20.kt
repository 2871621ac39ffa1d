/*
 * Posted by onFailure; the interceptor sees the failure code and empty body and decides whether
 * callBack runs with baseRsp.
 */
package prinotix.client.infrastructure

import prinotix.client.models.BaseRsp

internal class ApiClient102Runnable20(private val url: String, private val responseCode: Int, private val responseBody: String?, private val baseRsp: Any?, private val callBack: (retval: Any?) -> Unit): Runnable {
    override fun run() {
        if (ApiConfig.instance.responseBodyInterceptor(url, responseCode, responseBody!!,
                baseRsp as BaseRsp<*>
            ))
            callBack(baseRsp)
    }
}
