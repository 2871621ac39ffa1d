/*
 * Passes a finished response through the configured body interceptor and hands it to the callback
 * only when the interceptor returns true.
 */
package news.client.apis

import kotlin.jvm.functions.Function1

import news.client.infrastructure.ApiConfig
import news.client.models.BaseRsp

/**
 * 增加阅读量 run
 *
 */
class IncrementReadRunnable2_15(
    private val url: String,
    private val responseCode: Int,
    private val responseBody: String,
    private val baseRsp: Any?,
    private val callBack: Function1<Any?, Unit>
): Runnable {

    override fun run() {
        // A null or non-BaseRsp baseRsp makes this cast throw.
        if(ApiConfig.instance.responseBodyInterceptor.invoke(url, responseCode, responseBody, baseRsp as BaseRsp<*>)) {
            callBack(baseRsp)
        }
    }
}
