/*
 * Runnable that lets responseBodyInterceptor inspect a finished response, and invokes callBack
 * with baseRsp only when the interceptor returns true.
 */
package prinotix.client.apis

import prinotix.client.infrastructure.ApiConfig
import prinotix.client.models.BaseRsp
import prinotix.client.models.CarouselRsp

class CashCarouselListPost2_20(
    private val url: String,
    private val responseCode: Int,
    private val responseBody: String,
    private val baseRsp: Any?,
    private val callBack: ((BaseRsp<List<CarouselRsp>>?) -> Unit)
) : Runnable {
    override fun run() {
        // A null baseRsp makes this cast throw, and callBack is then not reached.
        val flag = ApiConfig.instance.responseBodyInterceptor.invoke(url, responseCode, responseBody, baseRsp as BaseRsp<*>)
        if (flag) callBack(baseRsp as BaseRsp<List<CarouselRsp>>?)
    }
}
