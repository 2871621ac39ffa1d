/*
 * Passes url, status code, raw body and parsed response to ApiConfig's response body interceptor,
 * and calls callBack with the response only if the interceptor returns true. baseRsp must be a
 * BaseRsp, or the cast throws.
 */
package news.client.apis

import news.client.infrastructure.ApiConfig
import news.client.models.BaseRsp

class VideoArticleApiGetDetailsRunnable12<T>(private val url: kotlin.String, private val responseCode: kotlin.Int, private val responseBody: kotlin.String, private val baseRsp: T, private val callBack: (T) -> Unit) : Runnable {
                    override fun run() {
                        if (ApiConfig.instance.responseBodyInterceptor.invoke(url, responseCode, responseBody, baseRsp as BaseRsp<*>)) {
                            callBack.invoke(baseRsp)
                        }
                    }
                }
