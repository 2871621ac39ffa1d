/*
 * Gson type token capturing the full generic type BaseRsp<GetMorProfitStrategyRsp>, so parsing
 * keeps its payload type.
 */
package prinotix.client.apis

import prinotix.client.models.BaseRsp
import prinotix.client.models.GetMorProfitStrategyRsp

import com.google.gson.reflect.TypeToken

class ArticleApiGetMorProfitStrategyInlinedPost3_2 : TypeToken<BaseRsp<GetMorProfitStrategyRsp>>()
