/*
 * Token for BaseRsp<String?>; Kotlin's String? maps to plain String for Gson.
 */
package news.client.apis

import com.google.gson.reflect.TypeToken

import news.client.models.BaseRsp

class RefreshCacheDataType15 : TypeToken<BaseRsp<String?>>()
