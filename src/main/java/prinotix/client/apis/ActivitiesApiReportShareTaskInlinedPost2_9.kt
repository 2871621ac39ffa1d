/*
 * Subclassing TypeToken keeps BaseRsp<Any> available to Gson despite type erasure.
 */
package prinotix.client.apis

import prinotix.client.models.BaseRsp
import com.google.gson.reflect.TypeToken

class ActivitiesApiReportShareTaskInlinedPost2_9 : TypeToken<BaseRsp<Any>>()
