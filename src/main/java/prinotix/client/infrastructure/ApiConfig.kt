/*
 * Holds the settings and hooks an API client reads: an encryption flag, the host, a factory for
 * base request parameters, request, error and response interceptors, and a network check, all as
 * mutable vars.
 */
package prinotix.client.infrastructure

import prinotix.client.models.BaseReq
import prinotix.client.models.BaseRsp

class ApiConfig constructor(//是否加密
    var isEncrypt: Boolean = true,
    //api服务器域名,用于接口请求
    var apiHost: String = "http://service.example",
    //构造base请求参数
    var createBaseReq: () -> BaseReq<Any>,
    //请求错误拦截
    var requestErrorInterceptor: (url: String, requestData: String, sign: String, throwable: Exception) -> Unit,
    //请求参数拦截
    var requestBodyInterceptor: (url: String, requestData: String, sign: String) -> Unit,
    //响应包拦截器
    var responseBodyInterceptor: (url: String, code: Int, responseBody: String, baseRsp: BaseRsp<*>) -> Boolean,
    //网络检测 true:正常
    var checkNetWork: () -> Boolean
) {
    companion object {
        /**
         * Shared default on the test host, with an empty base request and hooks that do nothing;
         * the response hook returns true and the network check always reports true.
         */
        val instance = ApiConfig(
            isEncrypt = true,
            apiHost = "http://service.test.example",
            createBaseReq = { BaseReq("", 1, "", "", "", 1, "", "", null) },
            requestErrorInterceptor = { url, body, sign, ex -> },
            requestBodyInterceptor = { url, body, sign -> },
            responseBodyInterceptor = { url, i, body, baseRsp -> true },
            checkNetWork = { true }
        )
    }
}
