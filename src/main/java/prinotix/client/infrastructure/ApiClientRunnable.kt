/*
 * Wraps delivery in a Runnable that invokes the callback only when ApiConfig's
 * responseBodyInterceptor, given URL, code, body and response, returns true.
 */
package prinotix.client.infrastructure

import prinotix.client.models.BaseRsp

fun <T> ApiClientRunnable(
    url: String,
    responseCode: Int,
    responseBody: String,
    baseRsp: BaseRsp<T>?,
    callBack: (BaseRsp<T>) -> Unit
) = Runnable {
    if (ApiConfig.instance.responseBodyInterceptor(
            url,
            responseCode,
            responseBody,
            baseRsp as BaseRsp<*>,
        )
    ) callBack(baseRsp!!)
}
