/*
 * Subclasses Gson's TypeToken so type keeps BaseRsp<List<UserGoldCoinFlowAmountListRsp>> despite
 * erasure.
 */
package prinotix.client.apis

import prinotix.client.models.BaseRsp
import prinotix.client.models.UserGoldCoinFlowAmountListRsp

import com.google.gson.reflect.TypeToken

class CallbackTypeToken5: TypeToken<BaseRsp<List<UserGoldCoinFlowAmountListRsp>>>()
