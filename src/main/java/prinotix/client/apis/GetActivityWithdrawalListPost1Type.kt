/*
 * Keeps the list element type ActivityWithdrawalListRsp visible to Gson when it parses a BaseRsp.
 */
package prinotix.client.apis

import prinotix.client.models.ActivityWithdrawalListRsp
import prinotix.client.models.BaseRsp

import com.google.gson.reflect.TypeToken

internal class GetActivityWithdrawalListPost1Type : TypeToken<BaseRsp<List<ActivityWithdrawalListRsp>>>()
