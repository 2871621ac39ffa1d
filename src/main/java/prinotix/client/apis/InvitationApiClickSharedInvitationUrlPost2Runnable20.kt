/*
 * As a Runnable, passes a finished call's URL, status code, body and response object through the
 * shared ApiConfig interceptor, then forwards the response object to the callback.
 */
package prinotix.client.apis

import prinotix.client.infrastructure.ApiConfig
import prinotix.client.models.BaseRsp

class InvitationApiClickSharedInvitationUrlPost2Runnable20(
    val url: String,
    val responseCode: Int,
    val responseBody: String,
    val baseRsp: Any?,
    val callBack: Function1<Any?, Unit>
) : Runnable {
    override fun run() {
        if (ApiConfig.instance.responseBodyInterceptor(
                url,
                responseCode,
                responseBody,
                baseRsp as BaseRsp<*>
            )
        )
            // Reached only when the interceptor returns true; otherwise the callback is never
            // invoked.
            callBack(baseRsp)
    }
}
