package prinotix.client.apis

import prinotix.client.infrastructure.ApiConfig
import prinotix.client.models.BaseRsp
import prinotix.client.models.CheckUserCanWithdrawalRsp

/**
 * Delivers a parsed response to the callback. The response may be null.
 */
internal class CheckUserCanWithdrawalPost2Runnable (private val url: String, private val responseCode: Int, private val responseBody: String?, private val baseRsp: BaseRsp<CheckUserCanWithdrawalRsp>?, private val callBack: (baseRsp: BaseRsp<CheckUserCanWithdrawalRsp>?) -> Unit): Runnable {
    override fun run() {
        // When a response is present, the interceptor decides delivery. When it returns false, the callback is never called.
        if(baseRsp == null || ApiConfig.instance.responseBodyInterceptor(url, responseCode, responseBody ?: "", baseRsp)) {
            callBack(baseRsp)
        }
    }
}
