/*
 * Gson type token keeping the generic type BaseRsp<Nothing> at runtime.
 */
package prinotix.client.apis

import prinotix.client.models.BaseRsp

import com.google.gson.reflect.TypeToken

public class PrizeHorseraceLampsPost2Token8: TypeToken<BaseRsp<Nothing>>(){}
