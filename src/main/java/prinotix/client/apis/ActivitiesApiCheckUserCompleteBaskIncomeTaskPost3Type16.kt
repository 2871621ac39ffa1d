/*
 * Subclassing TypeToken keeps the full generic type BaseRsp<CheckUserCompleteBaskIncomeTaskRsp>
 * available to Gson at runtime.
 */
package prinotix.client.apis

import prinotix.client.models.BaseRsp
import prinotix.client.models.CheckUserCompleteBaskIncomeTaskRsp
import com.google.gson.reflect.TypeToken

internal class ActivitiesApiCheckUserCompleteBaskIncomeTaskPost3Type16 : TypeToken<BaseRsp<CheckUserCompleteBaskIncomeTaskRsp>>()
