/*
 * Runs the shared response-body interceptor on a report-score result, then calls the callback with
 * it only when the interceptor returns true.
 */
package prinotix.client.apis

import prinotix.client.infrastructure.ApiConfig
import prinotix.client.models.BaseRsp
import prinotix.client.models.ReportScoreRsp

internal class ReportScoreRunnable2_20(
    private val url: String,
    private val responseCode:Int,
    private val responseBody:String?,
    private val baseRsp:Any?, private val callBack:(BaseRsp<ReportScoreRsp> )->Unit
    ) : Runnable {
        /**
         * When the interceptor returns false, nothing more happens. A null responseBody or a
         * non-BaseRsp baseRsp makes run throw before that check.
         */
        override fun run() {
            // 拦截
            if(ApiConfig.instance
                    .responseBodyInterceptor.invoke(url,responseCode,responseBody!!,baseRsp as BaseRsp<*>)){
                // 关闭自定义回调不执行此步骤
                callBack.invoke(baseRsp as BaseRsp<ReportScoreRsp> )
            }
        }
    }
