package prinotix.client.apis

import prinotix.client.models.BaseRsp
import prinotix.client.models.UserWithdrawDetailsRsp

import com.google.gson.reflect.TypeToken

/**
 * 提现详情返回值
 */
class UserWithdrawDetailsType2_11:TypeToken<BaseRsp<UserWithdrawDetailsRsp>>(){

}
