package prinotix.client.enums

/**
 * 提现审批类型
 */
enum class WithdrawalAuditType (val value: String){
    /**
     * 审核
     */
    Audit("Audit"),

    /**
     * 自动审核
     */
    AutoAudit("AutoAudit")

}
