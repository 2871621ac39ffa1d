/*
 * Passes URL, code, body (empty if null) and baseRsp to the configured response-body interceptor
 * and invokes the callback only on a true result; a null baseRsp makes the cast throw.
 */
package news.client.infrastructure

import news.client.models.BaseRsp

class ApiClient24Runnable20(private val url: String,
                            private val responseCode: Int,
                            private val responseBody: String?,
                            private val baseRsp: BaseRsp<*>?,
                            private val callBack: (BaseRsp<*>?) -> Unit) : Runnable {
    override fun run() {
        if (ApiConfig.instance.responseBodyInterceptor(url, responseCode, (responseBody ?: ""), baseRsp as BaseRsp<*>)) {
            callBack(baseRsp)
        }
    }

}
