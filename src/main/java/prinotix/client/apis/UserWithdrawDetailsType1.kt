package prinotix.client.apis

import prinotix.client.models.BaseRsp
import prinotix.client.models.UserWithdrawDetailsRsp

import com.google.gson.reflect.TypeToken

/**
 * 提现详情返回值
 */
class UserWithdrawDetailsType1:TypeToken<BaseRsp<UserWithdrawDetailsRsp>>(){

}
