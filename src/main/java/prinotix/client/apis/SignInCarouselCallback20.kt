/*
 * Runnable that calls callBack only when ApiConfig's response body interceptor returns true for
 * this response.
 */
package prinotix.client.apis

import prinotix.client.infrastructure.ApiConfig
import prinotix.client.models.BaseRsp

internal class SignInCarouselCallback20(
    val url: String,
    val responseCode: Int,
    val responseBody: String,
    val baseRsp: Any?,
    val callBack: (result: BaseRsp<*>) -> Unit
) : Runnable {
    override fun run() {
        //响应拦截器放行后才回调结果
        if (ApiConfig.instance.responseBodyInterceptor.invoke(url, responseCode, responseBody, baseRsp as BaseRsp<*>)) {
            // The cast above throws first if baseRsp is null or not a BaseRsp.
            callBack(baseRsp)
        }
    }
}
