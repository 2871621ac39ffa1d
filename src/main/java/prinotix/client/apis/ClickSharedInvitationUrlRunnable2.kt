/*
 * Same behavior as ClickSharedInvitationUrlRunnable: the stored reply reaches the callback only if
 * ApiConfig's response interceptor accepts it.
 */
package prinotix.client.apis

import prinotix.client.infrastructure.ApiConfig
import prinotix.client.models.BaseRsp

    class ClickSharedInvitationUrlRunnable2(
        private val url: String,
        private val responseCode: Int,
        private val responseBody: String,
        private val baseRsp: Any?,
        private val callBack: (baseRsp: Any?) -> Unit
    ) :
        Runnable {
        override fun run() {
            with(ApiConfig.instance) {
                // The callback receives the original baseRsp, and only when the interceptor
                // returns true; a null or non-BaseRsp value makes the cast throw.
                if (responseBodyInterceptor(
                        url,
                        responseCode,
                        responseBody,
                        baseRsp as BaseRsp<*>
                    )
                ) {
                    callBack(baseRsp)
                }
            }
        }
    }
