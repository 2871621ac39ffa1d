/*
 * Gson type for BaseRsp<String?>; the nullability mark does not exist at runtime.
 */
package news.client.apis

import com.google.gson.reflect.TypeToken

import news.client.models.BaseRsp

class RefreshCacheDataType11 : TypeToken<BaseRsp<String?>>()
