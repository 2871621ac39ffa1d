package prinotix.client.infrastructure

import prinotix.client.models.BaseRsp

class ApiClient206_20(
    val url: String,
    val responseCode: Int,
    val responseBody: String,
    val baseRsp: Any?,
    val callBack: (Any?) -> Unit
) : Runnable {
    // Hands the response to the callback only if the configured interceptor lets it through.
    override fun run() {
        // The cast throws when baseRsp is null or not a BaseRsp; a false interceptor result drops
        // the callback entirely.
        if (ApiConfig.instance.responseBodyInterceptor(url, responseCode, responseBody, baseRsp as BaseRsp<*>)) {
            callBack(baseRsp)
        }
    }
}
