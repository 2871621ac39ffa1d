/*
 * Lets Gson see the full BaseRsp<Any> type despite erasure.
 */
package prinotix.client.apis

import prinotix.client.models.BaseRsp
import com.google.gson.reflect.TypeToken

class ActivitiesApiReportShareTaskInlinedPost3_16 : TypeToken<BaseRsp<Any>>()
