package prinotix.client.enums

/**
 * 提现状态枚举
 */
enum class WithdrawState(val value: String) {
    /**
     * 未知
     */
    Unkown("Unkown"),

    /**
     * 审核中
     */
    Auditing("Auditing"),

    /**
     * 已取消
     */
    Cancel("Cancel"),

    /**
     * 审核失败
     */
    AuditFailure("AuditFailure"),

    /**
     * 提现中
     */
    DrawCashing("DrawCashing"),

    /**
     * 提现失败
     */
    DrawCashFailure("DrawCashFailure"),

    /**
     * 提现成功
     */
    DrawCashSuccess("DrawCashSuccess"),

    /**
     * 自动提现中
     */
    DefrayingCashPay("DefrayingCashPay"),

    /**
     * 审核提现财富支付失败-未退款
     */
    AuditCashPay_Failed_Not_Refunded("AuditCashPay_Failed_Not_Refunded"),

    /**
     * 审核提现财富支付失败-已退款
     */
    AuditCashPay_Failed_Refunded("AuditCashPay_Failed_Refunded"),

    /**
     * 自动提现财富支付-商户平台余额不足
     */
    DefrayingCashPay_Failed_Balance("DefrayingCashPay_Failed_Balance"),

    /**
     * 自动提现财富支付-终端帐号异常
     */
    DefrayingCashPay_Failed_Account("DefrayingCashPay_Failed_Account")
}
