/*
 * Delivers one failure result on the thread that runs it.
 */
package news.client.infrastructure

import news.client.models.BaseRsp

class ResponseRunnable20(
    private val url : String,
    private val responseCode: Int,
    private val responseBody: String,
    private val baseRsp: BaseRspResult?,
    private val callBack: (rsp: BaseRspResult) -> Unit
) : Runnable {
    override fun run() {
        // callBack runs only when the interceptor returns true; the cast throws if baseRsp is not
        // a BaseRsp.
        if(ApiConfig.instance.responseBodyInterceptor(url, responseCode, responseBody, baseRsp as BaseRsp<*>)){
            callBack(baseRsp)
        }
    }
}
