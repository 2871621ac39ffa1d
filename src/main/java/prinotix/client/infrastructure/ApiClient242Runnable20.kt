/*
 * Hands the stored response to the shared body interceptor and passes it to the callback only when
 * that returns true.
 */
package prinotix.client.infrastructure

class ApiClient242Runnable20(private val url: kotlin.String, private val responseCode: kotlin.Int, private val responseBody: kotlin.String?, private val baseRsp: Any?, private val callBack: kotlin.Function1<Any?, kotlin.Unit>) : Runnable {

    override fun run() {
        // A null responseBody, or a baseRsp that is null or not a BaseRsp, throws here.
        if (ApiConfig.instance.responseBodyInterceptor(url, responseCode, responseBody!!, baseRsp as prinotix.client.models.BaseRsp<*>)) {
            callBack.invoke(baseRsp)
        }
    }
}
