/*
 * Type token for a BaseRsp with an unspecified payload, for Gson deserialization.
 */
package prinotix.client.apis

import prinotix.client.models.BaseRsp

import com.google.gson.reflect.TypeToken

class ArticleApiGetMorProfitTaskListPost2_16 : TypeToken<BaseRsp<*>>()
