/*
 * Subclassing TypeToken preserves BaseRsp<Nothing> as a runtime type for Gson.
 */
package prinotix.client.apis

import prinotix.client.models.BaseRsp

import com.google.gson.reflect.TypeToken

public class PrizeHorseraceLampsPost3Token17: TypeToken<BaseRsp<Nothing>>(){}
