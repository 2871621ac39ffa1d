/*
 * Delivers one successful or error response on the main thread, gated by ApiConfig's
 * responseBodyInterceptor.
 */
package prinotix.client.apis

import prinotix.client.infrastructure.ApiConfig
import prinotix.client.models.BaseRsp

/**
 * 绑定邀请人
 */
class InvitationApiBindInvitationCodeInlinedPost2Runnable12(private val url: String, private val responseCode: Int, private val responseBody:String?, private val baseRsp: Any?, private val callBack: ((Any)->Unit)): Runnable {
        override fun run() {
            // callBack runs only when the interceptor returns true; otherwise the result is
            // dropped.
            val isVerifySuccess: Boolean = ApiConfig.instance.responseBodyInterceptor(url, responseCode, responseBody!!, baseRsp as BaseRsp<*>)
            if (isVerifySuccess) {
                callBack(baseRsp)
            } }
    }
