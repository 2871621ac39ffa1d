/*
 * Gson type token that keeps BaseRsp<GetMorProfitStrategyRsp> at runtime despite generic erasure.
 */
package prinotix.client.apis

import prinotix.client.models.BaseRsp
import prinotix.client.models.GetMorProfitStrategyRsp
import com.google.gson.reflect.TypeToken

class MorProfitStrategyPostType1 : TypeToken<BaseRsp<GetMorProfitStrategyRsp>>()
