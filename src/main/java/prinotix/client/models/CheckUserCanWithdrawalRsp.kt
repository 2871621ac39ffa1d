/*
 * Response that reports whether withdrawal is allowed, read from the CanWithdrawal key.
 */
package prinotix.client.models

import com.google.gson.annotations.SerializedName

data class CheckUserCanWithdrawalRsp(
    @SerializedName("CanWithdrawal") val canWithdrawal:Boolean //true能提现,false不能提现

)
