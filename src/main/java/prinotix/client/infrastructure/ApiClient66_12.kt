/*
 * Runs the configured response-body interceptor on one response and passes the parsed object to
 * the callback only when the interceptor returns true.
 */
package prinotix.client.infrastructure

import prinotix.client.models.BaseRsp
import kotlin.jvm.functions.Function1

class ApiClient66_12(private val url: String, private val responseCode: Int, private val responseBody: String, private val baseRsp: Any?, private val callBack: Function1<Any, Unit>) :
    Runnable {
    override fun run() {
        // baseRsp must be a non-null BaseRsp, or the cast throws before the interceptor runs.
        ApiConfig.instance.responseBodyInterceptor.invoke(
            url,
            responseCode,
            responseBody,
            baseRsp as BaseRsp<*>
        ).also {
            if (it) callBack.invoke(baseRsp)
        }
    }
}
