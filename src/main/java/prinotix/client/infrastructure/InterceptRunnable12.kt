/*
 * Deferred delivery step. When run, it hands the url, code, body and result to ApiConfig's
 * responseBodyInterceptor, and calls callBack only if that interceptor returns true.
 */
package prinotix.client.infrastructure

import prinotix.client.models.BaseRsp

class InterceptRunnable12<T : Any?> constructor(
    private val url: String,
    private val responseCode: Int,
    private val responseBody: String,
    private val baseRsp: T,
    private val callBack: (T) -> Unit?
) : Runnable {
    override fun run() {
        if (ApiConfig.instance.responseBodyInterceptor.invoke(
                url, responseCode, responseBody,
                baseRsp as BaseRsp<*>
            )
        ) {
            // A false return from the interceptor drops the result silently.
            callBack.invoke(baseRsp)
        }
    }
}
