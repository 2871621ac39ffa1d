/*
 * Captures the generic BaseRsp-of-ActivityWithdrawalListRsp-list type for Gson.
 */
package prinotix.client.apis

import com.google.gson.reflect.TypeToken

class ActivityWithdrawalListPost2Type4 : TypeToken<prinotix.client.models.BaseRsp<List<prinotix.client.models.ActivityWithdrawalListRsp>>>()
