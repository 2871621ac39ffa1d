/*
 * Passes url, code, body and baseRsp to responseBodyInterceptor and calls callBack only on true; a
 * non-BaseRsp baseRsp fails the cast.
 */
package prinotix.client.infrastructure

import prinotix.client.models.BaseRsp

internal class ApiClient488_12(val url: String, val responseCode: Int, val responseBody: String, val baseRsp: Any?, val callBack: (Any?) -> Any?): Runnable {
    override fun run() {
        if (ApiConfig.instance.responseBodyInterceptor(url, responseCode, responseBody, baseRsp as BaseRsp<*>)) { callBack(baseRsp) }
    }
}
