/*
 * Gson type token that makes BaseRsp parse its payload as GetBrowseStrategyPrizeRsp.
 */
package prinotix.client.apis

import prinotix.client.models.BaseRsp
import prinotix.client.models.GetBrowseStrategyPrizeRsp
import com.google.gson.reflect.TypeToken

class BrowseStrategyPrizeRspType4 : TypeToken<BaseRsp<GetBrowseStrategyPrizeRsp>>()
