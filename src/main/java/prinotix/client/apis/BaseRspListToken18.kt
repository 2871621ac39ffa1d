/*
 * Subclasses Gson's TypeToken so its type keeps BaseRsp<List<UserGoldCoinFlowAmountListRsp>>
 * despite erasure.
 */
package prinotix.client.apis

import prinotix.client.models.BaseRsp
import prinotix.client.models.UserGoldCoinFlowAmountListRsp

import com.google.gson.reflect.TypeToken

class BaseRspListToken18: TypeToken<BaseRsp<List<UserGoldCoinFlowAmountListRsp>>>()
