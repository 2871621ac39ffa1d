/*
 * Holds the settings and callbacks used for API calls: an encryption flag, the host, a factory for
 * the base request, interceptors for request bodies, errors and responses, and a network check.
 * Every property is a var, so callers can replace any hook at runtime.
 */
package news.client.infrastructure

import news.client.models.BaseReq
import news.client.models.BaseRsp

class ApiConfig(
        var isEncrypt: Boolean = true,
        var apiHost: String = "http://news.api.test.example",
        var createBaseReq: () -> BaseReq<Any>,
        var requestErrorInterceptor: (url: String, requestData: String, sign: String, e: Exception) -> Unit,
        var requestBodyInterceptor: (url: String, requestData: String, sign: String) -> Unit,
        var responseBodyInterceptor: (url: String, code: Int, responseBody: String, baseRsp: BaseRsp<*>) -> Boolean,
        var checkNetWork: () -> Boolean
){
    companion object {
        /**
         * This shared instance starts with no-op request and error hooks, a response hook that
         * always returns true, and a network check that always reports true.
         */
        val instance: ApiConfig = ApiConfig(
                    isEncrypt = true,
                    apiHost = "http://news.api.test.example",
                    createBaseReq = {
                        BaseReq<Any>("", 1, "", "", "", 1, "", "", null)
                    },
                    requestBodyInterceptor = { url, requestData, sign -> },
                    requestErrorInterceptor = { url, requestData, sign, e -> },
                    responseBodyInterceptor = { url, code, responseBody, baseRsp -> true },
                    checkNetWork = { true }
            )
    }
}
