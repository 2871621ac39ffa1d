/*
 * Main-thread step for a call that produced no Response: run() passes url, code, body and the
 * BaseRsp to responseBodyInterceptor, and invokes callBack only when the interceptor returns true.
 */
package prinotix.client.apis

import prinotix.client.infrastructure.ApiConfig
import prinotix.client.models.BaseRsp

class CheckUserCanWithdrawalPost2Runnable15(private val url: String, private val responseCode: Int, private val responseBody: String, private val baseRsp: Any?, private val callBack: (Any?) -> Unit) : Runnable
{
    override fun run() {
        if (ApiConfig.instance.responseBodyInterceptor.invoke(url, responseCode, responseBody, baseRsp as BaseRsp<*>)) {
            callBack.invoke(baseRsp)
        }
    }
}
