/*
 * Fixes BaseRsp<*> as this TypeToken's type, kept through its generic superclass.
 */
package news.client.apis

import com.google.gson.reflect.TypeToken

import news.client.models.BaseRsp

class RefreshCacheDataPost3Token6 : TypeToken<BaseRsp<*>>() {

}
