/*
 * Gson type token for a BaseRsp whose payload type is a wildcard.
 */
package prinotix.client.apis

import prinotix.client.models.BaseRsp
import com.google.gson.reflect.TypeToken

class MorProfitStrategyPost2Type13 : TypeToken<BaseRsp<*>>() {}
