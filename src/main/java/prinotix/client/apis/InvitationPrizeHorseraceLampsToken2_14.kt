/*
 * Gson TypeToken whose superclass keeps BaseRsp<GetPrizeHorseraceLampsRsp> at runtime despite
 * generic erasure.
 */
package prinotix.client.apis

import prinotix.client.models.BaseRsp
import prinotix.client.models.GetPrizeHorseraceLampsRsp

import com.google.gson.reflect.TypeToken

class InvitationPrizeHorseraceLampsToken2_14: TypeToken<BaseRsp<GetPrizeHorseraceLampsRsp>>(){

}
