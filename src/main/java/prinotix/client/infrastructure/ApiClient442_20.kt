/*
 * Runnable gating delivery of a parsed response on the interceptor configured in
 * ApiConfig.instance.
 */
package prinotix.client.infrastructure

import prinotix.client.models.BaseRsp

class ApiClient442_20(val url: String, val responseCode: Int, val responseBody: String, val baseRsp: Any?, val callBack: (result: Any?) -> Unit) :
        Runnable
{
    override fun run() {
        // Comparing against true lets a null result count as rejection; baseRsp must be a BaseRsp.
        if (true == ApiConfig.instance.responseBodyInterceptor.invoke(url,responseCode,responseBody,baseRsp as BaseRsp<*>))
            callBack.invoke(baseRsp)
    }

}
