/*
 * Records BaseRsp<Any> in its superclass signature, so TypeToken can recover the parameterized
 * type.
 */
package news.client.apis

import com.google.gson.reflect.TypeToken

import news.client.models.BaseRsp

class RefreshCacheDataPost3Token2 : TypeToken<BaseRsp<Any>>() {

}
