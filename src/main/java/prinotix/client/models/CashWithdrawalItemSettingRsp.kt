package prinotix.client.models

/**
 * One flag for each withdrawal channel, AliPay and WechatPay, each set independently.
 */
data class CashWithdrawalItemSettingRsp(
    val AliPay: Boolean,
    val WechatPay: Boolean,
)
