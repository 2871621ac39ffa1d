/*
 * Gson TypeToken subclass that keeps the nullable BaseRsp<Any?> type available at runtime.
 */
package prinotix.client.apis

import prinotix.client.models.BaseRsp
import com.google.gson.reflect.TypeToken

class ActivitiesApiOpenSystemNoticeType1 : TypeToken<BaseRsp<Any?>?>()
