/*
 * Gson type token for a BaseRsp carrying a list of UserGoldCoinFlowAmountListRsp entries.
 */
package prinotix.client.apis

import prinotix.client.models.BaseRsp
import prinotix.client.models.UserGoldCoinFlowAmountListRsp
import com.google.gson.reflect.TypeToken

internal class TodayUserGoldCoinFlowAmountListPost2Type14 : TypeToken<BaseRsp<List<UserGoldCoinFlowAmountListRsp>>>() {
}
