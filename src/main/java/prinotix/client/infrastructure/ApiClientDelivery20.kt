/*
 * Delivers a failure result on the main thread, invoking the callback only after
 * responseBodyInterceptor approves it by returning true.
 */
package prinotix.client.infrastructure

import prinotix.client.models.BaseRsp

class ApiClientDelivery20(private val url: String, private val responseCode: Int, private val responseBody: String, private val baseRsp: BaseRsp<Any>, private val callBack: Function1<Any?, Unit>): Runnable {
    override fun run() {
        if(ApiConfig.instance.responseBodyInterceptor.invoke(this.url, this.responseCode, this.responseBody, this.baseRsp)){
            this.callBack.invoke(this.baseRsp)
        }
    }
}
