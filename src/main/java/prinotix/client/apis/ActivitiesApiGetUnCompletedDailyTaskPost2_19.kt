/*
 * Captures the generic type BaseRsp<GetDailyTaskDTO> so Gson can deserialize into it.
 */
package prinotix.client.apis

import prinotix.client.models.BaseRsp
import prinotix.client.models.GetDailyTaskDTO
import com.google.gson.reflect.TypeToken

class ActivitiesApiGetUnCompletedDailyTaskPost2_19 : TypeToken<BaseRsp<GetDailyTaskDTO>>()
