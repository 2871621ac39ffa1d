/*
 * Token for the request wrapper BaseReq<DataCollection>, rather than a response type.
 */
package news.client.apis

import com.google.gson.reflect.TypeToken

import news.client.models.BaseReq

class RefreshCacheDataType3 : TypeToken<BaseReq<DataCollection>>()
