/*
 * Typed token for BaseRsp<UserWithdrawSettingRsp>, used to parse back the 502 error response.
 */
package prinotix.client.apis

import prinotix.client.models.BaseRsp
import prinotix.client.models.UserWithdrawSettingRsp
import com.google.gson.reflect.TypeToken

class WithdrawApiGetUserWithdrawAccountInfoPost2Token2 : TypeToken<BaseRsp<UserWithdrawSettingRsp>>() {}
