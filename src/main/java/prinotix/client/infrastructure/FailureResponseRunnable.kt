/*
 * Delivers the error result built for a failed request when posted to a thread, calling callBack
 * with it only if ApiConfig's responseBodyInterceptor returns true.
 */
package prinotix.client.infrastructure

import prinotix.client.models.BaseRsp

class FailureResponseRunnable(
        private val url: String,
        private val responseCode: Int,
        private val responseBody: String,
        private val baseRsp: Any?,
        private val callBack: (data: Any?) -> Unit
) : Runnable {

    override fun run() {
        ApiConfig.instance.responseBodyInterceptor.let {
            // A false return from the interceptor stops the callback.
            if (it(url, responseCode, responseBody, baseRsp as BaseRsp<*>)) {
                callBack(baseRsp)
            }
        }
    }

}
