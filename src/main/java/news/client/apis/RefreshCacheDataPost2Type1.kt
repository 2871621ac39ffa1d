/*
 * Gson type token for BaseRsp with a star-projected payload type.
 */
package news.client.apis

import com.google.gson.reflect.TypeToken

import news.client.models.BaseRsp

class RefreshCacheDataPost2Type1 : TypeToken<BaseRsp<*>>() {
}
