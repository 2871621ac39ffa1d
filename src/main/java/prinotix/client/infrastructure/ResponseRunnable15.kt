/*
 * Delivers the outcome of a call that returned no response, on the posting thread. The body
 * interceptor decides first, and the callback runs only if it returns true.
 */
package prinotix.client.infrastructure

import prinotix.client.models.BaseRsp

internal class EmptyResponseRunnable(
    val url: String,
    val responseCode: Int,
    val responseBody: String?,
    val baseRsp: Any?,
    private val callBack: (rsp: Any?) -> Unit
) :
    Runnable {
    override fun run() {
        if (ApiConfig.instance.responseBodyInterceptor.invoke(
                url,
                responseCode,
                responseBody!!,
                baseRsp as BaseRsp<*>
            )
        ) {
            callBack.invoke(baseRsp)
        }
    }

}
