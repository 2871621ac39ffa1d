/*
 * Records BaseRsp<String?> for Gson; the String? argument resolves to plain String.
 */
package news.client.apis

import com.google.gson.reflect.TypeToken

import news.client.models.BaseRsp

class RefreshCacheDataType9 : TypeToken<BaseRsp<String?>>()
