package prinotix.client.enums

/**
 * 提现状态枚举
 */
enum class WithdrawState_old(val value: String) {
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
    DrawCashSuccess("DrawCashSuccess")
}
