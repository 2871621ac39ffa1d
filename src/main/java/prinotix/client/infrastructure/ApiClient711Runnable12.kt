package prinotix.client.infrastructure

import prinotix.client.models.BaseRsp

/**
 * Main-thread delivery for an HTTP response. baseRsp must be a BaseRsp, or the cast throws.
 */
class ApiClient711Runnable12(private val url: String, private val responseCode: Int, private val responseBody: String?, private val baseRsp: Any?, private val callBack: (Any?) -> Unit) : Runnable {
    override fun run() {
        // The callback only runs when the response interceptor lets the response through
        if(ApiConfig.instance.ResponseBodyInterceptor(url, responseCode, responseBody, baseRsp as BaseRsp<*>)){
            callBack(baseRsp)
        }
    }
}
