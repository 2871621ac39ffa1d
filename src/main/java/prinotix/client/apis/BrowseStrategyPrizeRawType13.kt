/*
 * Gson type token for a BaseRsp whose payload type is left open.
 */
package prinotix.client.apis

import prinotix.client.models.BaseRsp
import com.google.gson.reflect.TypeToken

class BrowseStrategyPrizeRawType13 : TypeToken<BaseRsp<*>>()
