/*
 * Gson TypeToken subclass whose captured type is BaseReq with an Any type argument.
 */
package prinotix.client.apis

import prinotix.client.models.BaseReq
import com.google.gson.reflect.TypeToken

internal class ActivitiesApiCheckUserCompleteBaskIncomeTaskPost3Type3 : TypeToken<BaseReq<Any>>()
