package prinotix.client.models

import com.google.gson.annotations.SerializedName

/**
 * 提现详情
 * @property WithdrawId 提现id，提现成功后返回
 */
data class UserWithdrawDetailsReq(
    @SerializedName("WithdrawId") val withdrawId: Long
)
