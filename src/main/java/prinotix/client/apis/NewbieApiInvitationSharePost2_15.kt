package prinotix.client.apis

import prinotix.client.infrastructure.ApiConfig
import prinotix.client.models.BaseRsp

/**
 * 回调模型封装
 *
 * @param url 请求路径
 * @property responseCode 返回码
 * @property responseBody 返回报文
 * @property baseRsp 返回对象
 * @property callBack 回调
 */
class NewbieApiInvitationSharePost2_15(
    private val url: String,
    private val responseCode: Int,
    private val responseBody: String,
    private val baseRsp: Any?,
    private val callBack: Function1<Any?, Unit>
) : Runnable {
    /**
     * Throws if baseRsp is null or not a BaseRsp; the interceptor sees the result before the
     * callback does.
     */
    override fun run() {
        if (ApiConfig.instance.responseBodyInterceptor.invoke(
                url,
                responseCode,
                responseBody,
                baseRsp as BaseRsp<*>
            )
        ) {
            // Reached only when the interceptor returns true; false drops the result.
            callBack.invoke(baseRsp)
        }
    }
}
