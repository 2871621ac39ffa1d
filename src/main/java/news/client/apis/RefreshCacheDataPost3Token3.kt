/*
 * Records the request wrapper BaseReq<Any> in its superclass signature for the TypeToken.
 */
package news.client.apis

import com.google.gson.reflect.TypeToken

import news.client.models.BaseReq

class RefreshCacheDataPost3Token3 : TypeToken<BaseReq<Any>>() {

}
