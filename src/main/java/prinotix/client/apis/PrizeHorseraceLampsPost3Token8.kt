/*
 * Gson type token keeping BaseRsp<GetPrizeHorseraceLampsRsp> at runtime for typed parsing.
 */
package prinotix.client.apis

import prinotix.client.models.BaseRsp
import prinotix.client.models.GetPrizeHorseraceLampsRsp

import com.google.gson.reflect.TypeToken

public class PrizeHorseraceLampsPost3Token8: TypeToken<BaseRsp<GetPrizeHorseraceLampsRsp>>(){}
