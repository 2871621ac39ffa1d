/*
 * Records BaseRsp<Any?> as a runtime Type by extending Gson's TypeToken.
 */
package news.client.apis

import com.google.gson.reflect.TypeToken
import news.client.models.BaseRsp

internal class RefreshCacheDataPost2Token5 : TypeToken<BaseRsp<Any?>>()
