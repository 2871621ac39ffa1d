/*
 * Delivers a finished response when run: gives url, code, body and the response, cast to BaseRsp,
 * to ApiConfig's responseBodyInterceptor.
 */
package prinotix.client.infrastructure

import prinotix.client.models.BaseRsp

internal class ApiClient250Runnable20(private val url: String, private val responseCode: Int, private val responseBody: String, private val baseRsp: Any?, private val callBack: (content: Any?) -> Unit) : Runnable {
    override fun run() {
        (ApiConfig.instance.responseBodyInterceptor.invoke(
            url,
            responseCode,
            responseBody,
            baseRsp as BaseRsp<*>
        )).run {
            // callBack sees the response only if the interceptor returned true.
            if (this) {
                callBack(baseRsp)
            }
        }
    }
}
