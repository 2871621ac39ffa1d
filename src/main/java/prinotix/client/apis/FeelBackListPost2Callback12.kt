/*
 * Carries one request's url, status code, raw body and parsed result so that the interceptor check
 * and the callback run later as a Runnable.
 */
package prinotix.client.apis

import prinotix.client.infrastructure.ApiConfig
import prinotix.client.models.BaseRsp

/**
 * 将请求结果交给 responseBodyInterceptor，拦截器返回 true 时回调 callBack
 */
class FeelBackListPost2Callback12<T>(private val url: String, private val responseCode: Int, private val responseBody: String, private val baseRsp: T, private val callBack: ((baseRsp: T) -> Unit)) : Runnable{
    override fun run() {
        // baseRsp must be a BaseRsp or this cast throws ClassCastException; if the interceptor
        // returns false, callBack is never called.
        if (ApiConfig.instance.responseBodyInterceptor(url, responseCode, responseBody, baseRsp as BaseRsp<*>))
            callBack(baseRsp)
    }
}
