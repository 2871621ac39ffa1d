/*
 * Runnable that holds a completed call's URL, status, raw body and parsed response, and passes the
 * response on to the callback only after the interceptor approves it.
 */
package prinotix.client.apis

import prinotix.client.infrastructure.ApiConfig
import prinotix.client.models.BaseRsp
import prinotix.client.models.OpenBoxRsp

internal class OpenBoxPost2Callback15(
    private val url: String,
    private val responseCode: Int,
    private val responseBody: String,
    private val baseRsp: BaseRsp<OpenBoxRsp?>?,
    private val callBack: (BaseRsp<OpenBoxRsp?>?) -> Unit
) : Runnable {
    override fun run() {
        // The callback runs only when this global interceptor returns true; a false result drops
        // the response silently.
        if (ApiConfig.instance.responseBodyInterceptor.invoke(
                url,
                responseCode,
                responseBody,
                baseRsp as BaseRsp<*>
            )
        ) {
            callBack.invoke(baseRsp)
        }
    }
}
