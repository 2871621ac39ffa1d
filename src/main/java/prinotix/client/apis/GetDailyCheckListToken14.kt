/*
 * Gson type token that keeps BaseRsp<List<DailyCheckDTO>> generics for parsing.
 */
package prinotix.client.apis

import prinotix.client.models.BaseRsp
import prinotix.client.models.DailyCheckDTO
import com.google.gson.reflect.TypeToken

internal class GetDailyCheckListToken14 : TypeToken<BaseRsp<List<DailyCheckDTO>>>()
