/*
 * Wildcard BaseRsp type token, used where the payload type does not matter.
 */
package prinotix.client.apis

import prinotix.client.models.BaseRsp

import com.google.gson.reflect.TypeToken

class ArticleApiGetMorProfitTaskListPost2_18 : TypeToken<BaseRsp<*>>()
