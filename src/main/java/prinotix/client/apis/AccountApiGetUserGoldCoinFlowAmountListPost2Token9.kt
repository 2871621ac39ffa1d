/*
 * Captures BasePageRsp<UserGoldCoinFlowAmountListRsp?>? as a Gson TypeToken so the element type
 * survives erasure at runtime.
 */
package prinotix.client.apis

import prinotix.client.models.BasePageRsp
import prinotix.client.models.UserGoldCoinFlowAmountListRsp

import com.google.gson.reflect.TypeToken

class AccountApiGetUserGoldCoinFlowAmountListPost2Token9 : TypeToken<BasePageRsp<UserGoldCoinFlowAmountListRsp?>?>()
