/*
 * Gson type token that captures the generic type BaseRsp<Any> for deserialization.
 */
package prinotix.client.apis

import prinotix.client.models.BaseRsp
import com.google.gson.reflect.TypeToken

@Suppress("ClassName")
class ActivitiesApiReportShareTaskPost2Type2 : TypeToken<BaseRsp<Any>>()
