/*
 * Gson type token for BaseRsp whose data is a nullable SameDayTaskDTO list.
 */
package prinotix.client.apis

import prinotix.client.models.BaseRsp
import prinotix.client.models.SameDayTaskDTO

import com.google.gson.reflect.TypeToken

class ActivitiesApiGetTodayTaskPost2Type14 : TypeToken<BaseRsp<List<SameDayTaskDTO>?>>() {
}
