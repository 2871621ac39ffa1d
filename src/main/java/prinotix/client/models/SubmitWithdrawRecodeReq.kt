package prinotix.client.models

import com.google.gson.annotations.SerializedName

import prinotix.client.enums.ThirdPaymentChannel

/**
 * 提交提现记录请求实体
 * */
data class SubmitWithdrawRecodeReq(
    @SerializedName("AppWithdrawSettingId") val appWithdrawSettingId: Long,

    /**
     * 第三方支付渠道
     * */
    @SerializedName("ThirdChannel") val thirdChannel: ThirdPaymentChannel,
)
