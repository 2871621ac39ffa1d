/*
 * Gson TypeToken subclass whose captured type is BaseRsp with a wildcard payload.
 */
package prinotix.client.apis

import prinotix.client.models.BaseRsp
import com.google.gson.reflect.TypeToken

internal class ActivitiesApiCheckUserCompleteBaskIncomeTaskPost3Type13 : TypeToken<BaseRsp<*>>()
