/*
 * Gson type token for BaseRsp<*>, with the star-projected payload type retained.
 */
package news.client.apis

import com.google.gson.reflect.TypeToken
import news.client.models.BaseRsp

internal class RefreshCacheDataPost2Token13 : TypeToken<BaseRsp<*>>()
