/*
 * Subclasses `TypeToken` so the runtime type `BaseRsp<GetBrowseStrategyPrizeRsp>` stays available
 * to Gson.
 */
package prinotix.client.apis

import prinotix.client.models.BaseRsp
import prinotix.client.models.GetBrowseStrategyPrizeRsp

import com.google.gson.reflect.TypeToken

class BrowseStrategyPrizePost3Type10: TypeToken<BaseRsp<GetBrowseStrategyPrizeRsp>>()
