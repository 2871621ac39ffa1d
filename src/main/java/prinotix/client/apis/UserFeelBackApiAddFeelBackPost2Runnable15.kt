/*
 * Delivers a prepared BaseRsp when run. The null-response path in onResponse posts it to the main
 * looper with code -6 and an empty body.
 */
package prinotix.client.apis

import prinotix.client.infrastructure.ApiConfig
import prinotix.client.models.BaseRsp

class UserFeelBackApiAddFeelBackPost2Runnable15(private val url:String, private val responseCode:Int, private val responseBody:String, private val baseRsp: BaseRsp<Any?>, private val callBack: (BaseRsp<Any?>) -> Unit):Runnable{
    override fun run() {
		// The callback runs only when the interceptor returns true.
		if(ApiConfig.instance.responseBodyInterceptor(url,responseCode, responseBody,baseRsp))
			callBack(baseRsp)
	}
}
