/*
 * A Runnable posted to the main looper for failed requests. It casts the response to BaseRsp and
 * runs the callback only when responseBodyInterceptor returns true.
 */
package prinotix.client.infrastructure

import prinotix.client.models.BaseRsp

class FailureDispatchTask<T: Any?>(private val url: String, private val responseCode: Int, private val responseBody: String, private val baseRsp: T, private val callBack: (T) -> Unit): Runnable {
    override fun run() {
        if(ApiConfig.instance.run { responseBodyInterceptor(url, responseCode, responseBody, baseRsp as BaseRsp<*>) }){
            callBack(baseRsp)
        }
    }
}
