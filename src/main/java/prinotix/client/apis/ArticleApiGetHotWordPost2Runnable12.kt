/*
 * Runs ApiConfig's response interceptor on a parsed response and calls callBack with that response
 * only when the interceptor returns true.
 */
package prinotix.client.apis

import prinotix.client.infrastructure.ApiConfig
import prinotix.client.models.BaseRsp

class ArticleApiGetHotWordPost2Runnable12(
    private val _url: String, private val _responseCode: Int, private val _responseBody: String, private val _baseRsp: Any?, private val callBack: (Any?) -> Unit
) : Runnable {
    override fun run() {
        // A null _baseRsp, or one that is not a BaseRsp, makes this cast throw before the
        // interceptor runs.
        if (ApiConfig.instance.responseBodyInterceptor(_url, _responseCode, _responseBody, _baseRsp as BaseRsp<*>)) {
            callBack(_baseRsp)
        }
    }
}
