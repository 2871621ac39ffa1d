package prinotix.client.apis

import prinotix.client.models.BaseRsp
import prinotix.client.models.DailyCheckDTO

import com.google.gson.reflect.TypeToken

/**
 * Captures BaseRsp<List<DailyCheckDTO>> at runtime so Gson can produce a typed list of
 * DailyCheckDTO.
 */
class DailyCheckApiGetDailyCheckPost3Type5 : TypeToken<BaseRsp<List<DailyCheckDTO>>>()
