/*
 * Gson type token for BaseRsp of a DailyCheckDTO list, used for unmatched statuses.
 */
package prinotix.client.apis

import prinotix.client.models.BaseRsp
import prinotix.client.models.DailyCheckDTO

import com.google.gson.reflect.TypeToken

class ListRspNeg5Type:TypeToken<BaseRsp<List<DailyCheckDTO>>>()
