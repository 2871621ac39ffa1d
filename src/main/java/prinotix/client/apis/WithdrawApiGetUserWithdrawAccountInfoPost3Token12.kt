/*
 * Gson type token that keeps BaseRsp<UserWithdrawSettingRsp> and its type argument available at
 * runtime.
 */
package prinotix.client.apis

import prinotix.client.models.BaseRsp
import prinotix.client.models.UserWithdrawSettingRsp
import com.google.gson.reflect.TypeToken

class WithdrawApiGetUserWithdrawAccountInfoPost3Token12 : TypeToken<BaseRsp<UserWithdrawSettingRsp>>() {}
