/*
 * Supplies Gson with the full BaseRsp<UserAccountInfoRsp> type, including its account-info
 * argument.
 */
package prinotix.client.apis

import prinotix.client.models.BaseRsp
import prinotix.client.models.UserAccountInfoRsp

import com.google.gson.reflect.TypeToken

class AccountApi_getUserAccountInfo_inlined_post_3_16 : TypeToken<BaseRsp<UserAccountInfoRsp>>() {
}
