/*
 * Runnable that hands a parsed response to a callback only if the shared ApiConfig interceptor
 * approves it.
 */
package prinotix.client.apis

import prinotix.client.infrastructure.ApiConfig
import prinotix.client.models.BaseRsp

class AccountApiCheckHuoDongPost2_12 (val url : String, val responseCode : Int, val responseBody : String, val baseRsp: kotlin.Any?, val callBack: (kotlin.Any?) -> Unit) : Runnable {
    override fun run() {
        // baseRsp must be a non-null BaseRsp or the cast throws; a false result drops the
        // callback.
        if (ApiConfig.instance.responseBodyInterceptor(url, responseCode, responseBody, baseRsp as BaseRsp<*>)) {
                callBack(baseRsp)
        }
    }
}
