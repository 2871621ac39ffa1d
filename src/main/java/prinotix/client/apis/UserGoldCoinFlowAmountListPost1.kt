/*
 * Subclassing TypeToken keeps BasePageRsp<UserGoldCoinFlowAmountListRsp> at runtime, so Gson can
 * build the nested generic type despite erasure.
 */
package prinotix.client.apis

import prinotix.client.models.BasePageRsp
import prinotix.client.models.UserGoldCoinFlowAmountListRsp

import com.google.gson.reflect.TypeToken

internal class UserGoldCoinFlowAmountListPost1Type : TypeToken<BasePageRsp<UserGoldCoinFlowAmountListRsp>>()
