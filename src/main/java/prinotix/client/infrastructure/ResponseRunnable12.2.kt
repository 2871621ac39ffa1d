package prinotix.client.infrastructure

import prinotix.client.models.BaseRsp

/**
 * Delivers onResponse results on the main thread. baseRsp must be a BaseRsp, or the cast throws.
 */
internal class ResponseRunnable12(private val url: String,
                         private val responseCode: Int,
                         private val responseBody: String,
                         private val baseRsp: Any?,
                         private val callBack: (Any?) -> Unit) : Runnable {

    // The callback only runs if the response body interceptor lets it through
    override fun run() {
        if(ApiConfig.instance.responseBodyInterceptor(url, responseCode, responseBody, baseRsp as BaseRsp<*>)) {
            callBack(baseRsp)
        }
    }
}
