/*
 * Runnable that hands the URL, status code, raw body (an empty string when null) and parsed
 * response to the global response interceptor, then calls the callback only if that returns true.
 */
package news.client.apis

import news.client.infrastructure.ApiConfig
import news.client.models.BaseRsp

internal class RowsResponseCallback12<Response : BaseRsp<*>?>(
    private val url: String,
    private val responseCode: Int,
    private val responseBody: String?,
    private val baseRsp: Response,
    private val callBack: (Response) -> Unit,
) :
    Runnable {
    override fun run() {
        //请求响应拦截
        val result: Boolean =
            ApiConfig.instance.responseBodyInterceptor(url, responseCode, (responseBody ?: ""), baseRsp as BaseRsp<*>)

        //判断请求响应是否通过
        if (result) {
            callBack(baseRsp)
        }
    }
}
