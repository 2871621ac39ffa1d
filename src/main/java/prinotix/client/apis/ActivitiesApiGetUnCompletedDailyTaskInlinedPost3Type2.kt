/*
 * Subclassing TypeToken records BaseRsp<GetDailyTaskDTO> as a parameterized type readable at
 * runtime.
 */
package prinotix.client.apis

import prinotix.client.models.BaseRsp
import prinotix.client.models.GetDailyTaskDTO
import com.google.gson.reflect.TypeToken

class ActivitiesApiGetUnCompletedDailyTaskInlinedPost3Type2 : TypeToken<BaseRsp<GetDailyTaskDTO>>()
