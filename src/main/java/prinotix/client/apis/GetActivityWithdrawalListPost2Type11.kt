/*
 * Preserves BaseRsp<List<ActivityWithdrawalListRsp>> at runtime so Gson builds each list element
 * as ActivityWithdrawalListRsp.
 */
package prinotix.client.apis

import prinotix.client.models.ActivityWithdrawalListRsp
import prinotix.client.models.BaseRsp

import com.google.gson.reflect.TypeToken

internal class GetActivityWithdrawalListPost2Type11 : TypeToken<BaseRsp<List<ActivityWithdrawalListRsp>>>()
