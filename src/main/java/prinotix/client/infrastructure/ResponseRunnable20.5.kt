/*
 * Main-thread step after a network failure: it passes url, code, empty body and the result, cast
 * to BaseRsp, to the response interceptor.
 */
package prinotix.client.infrastructure

import prinotix.client.models.BaseRsp

// okhttp Response
internal class ResponseRunnable20(
    private val url: String,
    private val responseCode: Int,
    private val responseBody: String,
    private val baseRsp: Any?,
    private val callBack: (baseRsp: Any?) -> Unit
) : Runnable {

    override fun run() {
        // 把响应结果给拦截器
        when (ApiConfig.instance.responseBodyInterceptor.invoke(
            url,
            responseCode,
            responseBody,
            baseRsp as BaseRsp<*>
        )) {
            // Only a true return from the interceptor lets the result reach callBack; any other
            // value discards it.
            true -> callBack(baseRsp)
            else -> {
            }
        }
    }
}
