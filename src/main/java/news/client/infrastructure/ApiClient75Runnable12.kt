package news.client.infrastructure

import news.client.models.BaseRsp

/**
 * Passes the response through the configured body interceptor and, if accepted, on to the callback.
 */
class ApiClient75Runnable12(
        private val url: String
        , private val responseCode: Int
        , private val responseBody: String
        , private val baseRsp: Any?
        , private val callBack: (Any?) -> Unit
) : Runnable {
    override fun run() {
        // The cast throws unless baseRsp is a BaseRsp. callBack runs only when the interceptor
        // returns true.
        if (ApiConfig.instance.responseBodyInterceptor(url, responseCode, responseBody,
                baseRsp as BaseRsp<*>)) {
            callBack(baseRsp)
        }
    }
}
