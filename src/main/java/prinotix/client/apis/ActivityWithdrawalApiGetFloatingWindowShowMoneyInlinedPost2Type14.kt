/*
 * Subclassing TypeToken keeps BaseRsp<GetFloatingWindowShowMoneyRsp>? readable at runtime for
 * Gson's generic deserialization.
 */
package prinotix.client.apis

import prinotix.client.models.BaseRsp
import prinotix.client.models.GetFloatingWindowShowMoneyRsp

import com.google.gson.reflect.TypeToken

class ActivityWithdrawalApiGetFloatingWindowShowMoneyInlinedPost2Type14 : TypeToken<BaseRsp<GetFloatingWindowShowMoneyRsp>?>()
