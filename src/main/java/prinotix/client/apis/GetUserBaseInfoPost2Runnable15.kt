/*
 * Defers delivery of a parsed BaseRsp<UserBaseInfoRsp>. When run, it gives the url, status code,
 * raw body and response to the global interceptor, and then to the typed callback.
 */
package prinotix.client.apis

import prinotix.client.infrastructure.ApiConfig
import prinotix.client.models.BaseRsp
import prinotix.client.models.UserBaseInfoRsp

class GetUserBaseInfoPost2Runnable15(url: String, responseCode: Int, responseBody: String, baseRsp: BaseRsp<UserBaseInfoRsp>?, callBack: ((BaseRsp<UserBaseInfoRsp>?) -> Unit)): Runnable {
    val url = url
    val responseCode = responseCode
    val responseBody = responseBody
    val baseRsp = baseRsp
    val callBack = callBack

    override fun run() {
        // The cast only widens the type to what the interceptor accepts. A null baseRsp throws
        // here, and a false result skips the callback entirely.
        if (ApiConfig.instance.responseBodyInterceptor.invoke(url, responseCode, responseBody, baseRsp as BaseRsp<*>)) {
            callBack.invoke(baseRsp)
        }
    }

}
