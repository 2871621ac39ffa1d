/*
 * Captures BaseRsp<GetPrizeHorseraceLampsRsp> as a named Gson TypeToken so the generic type
 * survives erasure.
 */
package prinotix.client.apis

import prinotix.client.models.BaseRsp
import prinotix.client.models.GetPrizeHorseraceLampsRsp

import com.google.gson.reflect.TypeToken

class GamePrizeHorseraceLampsPost3Type12: TypeToken<BaseRsp<GetPrizeHorseraceLampsRsp>>()
