/*
 * Describes one row of a withdrawal list. Every field here also appears in UserWithdrawDetailsRsp
 * under the same JSON key and type.
 */
package prinotix.client.models

import com.google.gson.annotations.SerializedName

import prinotix.client.enums.ThirdPaymentChannel
import prinotix.client.enums.WithdrawState
import prinotix.client.enums.WithdrawState_old

/**
 * Both CashState and State are kept, so a screen can read either state enum.
 */
data class WithdrawListItemRsp(
    @SerializedName("Id") val id: Long,
    @SerializedName("Amount") val amount: Double,
    @SerializedName("CreateTime") val createTime: String?,
    @SerializedName("State") val state: WithdrawState_old,
    @SerializedName("ThirdChannel") val thirdChannel: ThirdPaymentChannel,
    @SerializedName("Remark") val remark: String?,
    @SerializedName("CashState") val cashState: WithdrawState
)
