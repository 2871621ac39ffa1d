/*
 * Hands a parsed daily-check response to a callback, but only when ApiConfig's response-body
 * interceptor returns true for the url, status, raw body and parsed object; if it returns false,
 * the callback is skipped. A null baseRsp fails the cast to BaseRsp<*> before the interceptor
 * runs.
 */
package prinotix.client.apis

import prinotix.client.infrastructure.ApiConfig
import prinotix.client.models.BaseRsp
import prinotix.client.models.DailyCheckDTO

class GetDailyCheckCallbackRunnable(
    private val url: String,
    private val responseCode: Int,
    private val responseBody: String,
    private val baseRsp: BaseRsp<List<DailyCheckDTO>>?,
    private val callBack: (BaseRsp<List<DailyCheckDTO>>?) -> Unit
) :
    Runnable {
    override fun run() {
        if (ApiConfig.instance
                .responseBodyInterceptor(
                    url,
                    responseCode,
                    responseBody,
                    baseRsp as BaseRsp<*>
                )
        ) {
            callBack.invoke(baseRsp)
        }
    }
}
