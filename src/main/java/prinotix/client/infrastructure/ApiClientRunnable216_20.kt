/*
 * Defers a response check to a Runnable, then forwards the response object to the callback only if
 * the check accepts it.
 */
package prinotix.client.infrastructure

import prinotix.client.models.BaseRsp

import kotlin.jvm.functions.Function1

internal class ApiClientRunnable216_20(private val url: String, private val responseCode: Int, private val responseBody: String, private val baseRsp: Any, private val callBack: Function1<Any, Any?>): Runnable {
    override fun run() {
        // The cast throws unless baseRsp is a BaseRsp; when the interceptor returns false, the
        // callback is skipped.
        ApiConfig.instance.responseBodyInterceptor(url, responseCode, responseBody, baseRsp as BaseRsp<*>).run { if (this) callBack.invoke(baseRsp) }
    }

}
