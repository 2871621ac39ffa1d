/*
 * Captures BaseRsp<GetPrizeHorseraceLampsRsp> as a runtime Type so Gson can build that nested
 * generic type.
 */
package prinotix.client.apis

import prinotix.client.models.BaseRsp
import prinotix.client.models.GetPrizeHorseraceLampsRsp
import com.google.gson.reflect.TypeToken

class GetGamePrizeHorseraceLampsPost2Type11: TypeToken<BaseRsp<GetPrizeHorseraceLampsRsp>>() {
}
