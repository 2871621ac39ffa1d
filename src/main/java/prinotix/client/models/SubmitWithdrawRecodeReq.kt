package prinotix.client.models

import prinotix.client.enums.ThirdPaymentChannel

/**
 * 提交提现记录请求实体
 * */
data class SubmitWithdrawRecodeReq(
    val AppWithdrawSettingId: Long,

    /**
     * 第三方支付渠道
     * */
    val ThirdChannel: ThirdPaymentChannel,
)
