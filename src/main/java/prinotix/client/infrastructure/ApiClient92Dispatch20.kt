package prinotix.client.infrastructure

import prinotix.client.models.BaseRsp

// Passes the response on to the callback only if the interceptor returns true.
class ApiClient92Dispatch20<T>(private val url: String,
                            private val responseCode: Int,
                            private val responseBody: String,
                            private val baseRsp: BaseRsp<T?>,
                            private val callBack: (baseRsp: BaseRsp<T?>) -> Unit
) : Runnable {

    /**
     * ApiCallback.onFailure posts this with code -7 or -8 and an empty body, and it runs on the
     * main thread.
     */
    override fun run() {
        if (ApiConfig.instance.responseBodyInterceptor.invoke(url, responseCode, responseBody, baseRsp)) {
            callBack(baseRsp)
        }
    }

}
