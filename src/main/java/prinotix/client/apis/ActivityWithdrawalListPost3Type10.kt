/*
 * Gson type token for BaseRsp whose data is a nullable list of nullable ActivityWithdrawalListRsp.
 */
package prinotix.client.apis

import com.google.gson.reflect.TypeToken

class ActivityWithdrawalListPost3Type10 : TypeToken<prinotix.client.models.BaseRsp<List<prinotix.client.models.ActivityWithdrawalListRsp?>?>>()
