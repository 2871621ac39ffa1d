package prinotix.client.apis

import prinotix.client.models.BaseRsp

import com.google.gson.reflect.TypeToken

/**
 * 提现详情返回值
 */
class UserWithdrawDetailsType2_1:TypeToken<BaseRsp<*>>(){

}
