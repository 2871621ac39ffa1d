/*
 * Runnable that hands a finished response to the ApiConfig response-body interceptor, and calls
 * the callback only when the interceptor returns true.
 */
package prinotix.client.apis

import prinotix.client.infrastructure.ApiConfig
import prinotix.client.models.BaseRsp

class BrowseStrategyPost2_12(
    private val url: String,
    private val responseCode: Int,
    private val responseBody: String?,
    private val baseRsp: Any?,
    private val callBack: (baseRsp:BaseRsp<Any>?) -> kotlin.Unit) :Runnable {

    override fun run() {
        // A non-null body and a BaseRsp instance are required here, since the !! and the hard cast
        // throw first.
        if (ApiConfig.instance.responseBodyInterceptor(
                url,
                responseCode,
                responseBody!!,
                baseRsp as BaseRsp<*>)
        ) {
            callBack.invoke(baseRsp as? BaseRsp<Any>)
        }
    }

}
