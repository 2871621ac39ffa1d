/*
 * Holds one withdrawal record decoded by Gson, whose @SerializedName keys map the PascalCase JSON
 * fields onto camelCase properties. It carries a WithdrawState under CashState and a
 * WithdrawState_old under State, along with amounts, fees and third-party payee details.
 */
package prinotix.client.models

import com.google.gson.annotations.SerializedName

import prinotix.client.enums.ThirdPaymentChannel
import prinotix.client.enums.WithdrawState
import prinotix.client.enums.WithdrawState_old

/**
 * Times stay as raw strings, so any date parsing is left to callers, and all money values are
 * Double.
 */
data class UserWithdrawDetailsRsp(
    @SerializedName("Id") val id: Long,
    @SerializedName("UserId") val userId: Long,
    @SerializedName("BatchNo") val batchNo: String?,
    @SerializedName("Amount") val amount: Double,
    @SerializedName("Fees") val fees: Double,
    @SerializedName("AmountToCredit") val amountToCredit: Double,
    @SerializedName("CreateTime") val createTime: String?,
    @SerializedName("CashState") val cashState: WithdrawState,
    @SerializedName("State") val state: WithdrawState_old,
    @SerializedName("AuditedTime") val auditedTime: String?,
    @SerializedName("Remark") val remark: String?,
    @SerializedName("ThirdChannel") val thirdChannel: ThirdPaymentChannel,
    @SerializedName("ThirdPayeeAccount") val thirdPayeeAccount: String?,
    @SerializedName("ThirdPayeeNickName") val thirdPayeeNickName: String?,
    @SerializedName("ThirdPayeeRealName") val thirdPayeeRealName: String?,
    @SerializedName("GetCashTime") val getCashTime: String?
)
