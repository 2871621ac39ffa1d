/*
 * Defers delivery of a response: when run, it consults the shared interceptor with url, code and
 * body, and forwards baseRsp on approval.
 */
package news.client.infrastructure

import kotlin.jvm.functions.Function1

import news.client.models.BaseRsp

internal class ApiClient70Runnable20(
    val url: String,
    val responseCode: Int,
    val responseBody: String,
    val baseRsp: Any?,
    val callBack: Function1<Any?, Unit>
) : Runnable {
    override fun run() {
        // Interceptor access goes through ApiConfig.instance at run time, so the interceptor
        // current then decides, not one fixed at construction.
        if (ApiConfig.instance.responseBodyInterceptor(
                url,
                responseCode,
                responseBody,
                baseRsp as BaseRsp<*>
            )
        )
            callBack(baseRsp)
    }
}
