/*
 * Holds two booleans read from the AliPay and WechatPay JSON keys.
 */
package prinotix.client.models

import com.google.gson.annotations.SerializedName

data class CashWithdrawalItemSettingRsp(
    @SerializedName("AliPay") val aliPay: Boolean,
    @SerializedName("WechatPay") val wechatPay: Boolean,
)
