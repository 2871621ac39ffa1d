/*
 * Supplies Gson the BaseRsp<Any> type through this TypeToken subclass.
 */
package prinotix.client.apis

import prinotix.client.models.BaseRsp
import com.google.gson.reflect.TypeToken

class ActivitiesApiReportShareTaskInlinedPost3_18 : TypeToken<BaseRsp<Any>>()
