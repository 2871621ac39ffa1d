/*
 * Captures BaseRsp<GetFloatingWindowShowMoneyRsp>? as a runtime type so Gson deserializes the
 * typed payload.
 */
package prinotix.client.apis

import prinotix.client.models.BaseRsp
import prinotix.client.models.GetFloatingWindowShowMoneyRsp

import com.google.gson.reflect.TypeToken

class ActivityWithdrawalApiGetFloatingWindowShowMoneyInlinedPost1 : TypeToken<BaseRsp<GetFloatingWindowShowMoneyRsp>?>()
