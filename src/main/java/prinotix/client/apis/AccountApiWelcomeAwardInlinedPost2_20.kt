/*
 * Holds one response's URL, status code, raw body and parsed value, and passes the parsed value to
 * the callback only when ApiConfig's interceptor returns true.
 */
package prinotix.client.apis

import prinotix.client.models.BaseRsp

class AccountApiWelcomeAwardInlinedPost2_20(
    private val url: String, private val responseCode: Int,
    private val responseBody: String, private val baseRsp: Any?,
    private val callBack: (Any?) -> Unit
) : Runnable {
    override fun run() {
        // Throws if baseRsp is null or is not a BaseRsp.
        if (prinotix.client.infrastructure.ApiConfig.instance
                .responseBodyInterceptor(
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
