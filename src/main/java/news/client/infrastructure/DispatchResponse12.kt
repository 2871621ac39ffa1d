/*
 * Main-thread step for a response that arrived: hands url, code, body and baseRsp to ApiConfig's
 * responseBodyInterceptor and calls callBack with the same baseRsp only when the interceptor
 * returns true. baseRsp must be a non-null BaseRsp, or the cast throws.
 */
package news.client.infrastructure

import news.client.models.BaseRsp

//经过响应拦截器后,在主线程回调结果
internal class ResponseRunnable(private val url: String,
                                private val responseCode: Int,
                                private val responseBody: String,
                                private val baseRsp: Any?,
                                private val callBack: (Any?) -> Unit) : Runnable {
    override fun run() {
        if (ApiConfig.instance.responseBodyInterceptor(
                        url,
                        responseCode,
                        responseBody,
                        baseRsp as BaseRsp<*>
                )) {
            callBack(baseRsp)
        }
    }
}
