/*
 * Runs on the main thread after OkHttp returned a response. It gives the interceptor the URL,
 * code, body and parsed result, and invokes the callback only when the interceptor returns true.
 * baseRsp must be a non-null BaseRsp, or the cast throws.
 */
package prinotix.client.infrastructure

import prinotix.client.models.BaseRsp

class ResponseDispatchTask<T>(
    private val url: String,
    private val responseCode: Int,
    private val responseBody: String,
    private val baseRsp: T?,
    private val callBack: kotlin.Function1<T?, kotlin.Unit>

) : Runnable {
    override fun run() {
        if (prinotix.client.infrastructure.ApiConfig.Companion.instance.responseBodyInterceptor(
            url,
            responseCode,
            responseBody,
            baseRsp as BaseRsp<*>
        )) {
            callBack.invoke(baseRsp)
        }
    }

}
