/*
 * Runnable posted from onFailure, where the body is always empty. responseBodyInterceptor sees the
 * internal failure code and BaseRsp first. callBack fires only when the interceptor returns true.
 */
package prinotix.client.infrastructure

import prinotix.client.models.BaseRsp

internal class ApiClientInvokeRunnable20(
    private val url: String,
    private val responseCode: Int,
    private val responseBody: String,
    private val baseRsp: Any?,
    private val callBack: (BaseRsp<out Any?>) -> Unit
) : Runnable {
    override fun run() {
        if (ApiConfig.instance.responseBodyInterceptor.invoke(
                url,
                responseCode,
                responseBody,
                baseRsp as BaseRsp<out Any?>
            )
        ) {
            callBack.invoke(baseRsp as BaseRsp<out Any?>)
        }
    }
}
