/*
 * Runs ApiConfig's responseBodyInterceptor on url, code, body and baseRsp, and delivers baseRsp to
 * callBack only when it returns true.
 */
package prinotix.client.infrastructure

import prinotix.client.models.BaseRsp

class ApiClient326Runnable20(val url: String, val responseCode: Int, val responseBody: String, val baseRsp: Any?, val callBack: (msg: Any?) -> Unit): Runnable {
    override fun run() {
        if (ApiConfig.instance.responseBodyInterceptor(url, responseCode, responseBody, baseRsp as BaseRsp<*>)) {
            callBack(baseRsp)
        }
    }
}
