/*
 * Lets the configured response body interceptor veto delivery: it gets url, code, raw body and the
 * parsed response, and callBack fires only when it returns true. The cast requires baseRsp to be a
 * BaseRsp.
 */
package news.client.apis

import news.client.infrastructure.ApiConfig
import news.client.models.BaseRsp

class VideoArticleApiGetDetailsRunnable20<T>(private val url: kotlin.String, private val responseCode: kotlin.Int, private val responseBody: kotlin.String, private val baseRsp: T, private val callBack: (T) -> Unit) : Runnable {
                    override fun run() {
                        if (ApiConfig.instance.responseBodyInterceptor.invoke(url, responseCode, responseBody, baseRsp as BaseRsp<*>)) {
                            callBack.invoke(baseRsp)
                        }
                    }
                }
