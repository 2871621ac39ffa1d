/*
 * Captures BaseRsp<List<ActivityWithdrawalListRsp>>? as a runtime type for Gson's generic list
 * deserialization.
 */
package prinotix.client.apis

import prinotix.client.models.ActivityWithdrawalListRsp
import prinotix.client.models.BaseRsp

import com.google.gson.reflect.TypeToken

class ActivityWithdrawalApiGetActivityWithdrawalListInlinedPost3Type8 : TypeToken<BaseRsp<List<ActivityWithdrawalListRsp>>?>()
