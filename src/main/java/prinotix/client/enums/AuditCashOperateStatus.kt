/*
 * Six status codes whose values equal their names, underscores included.
 */
package prinotix.client.enums

/**
 * 账户金币提现险检测记录状态
 */
public enum class AuditCashOperateStatus(public val value: String) {
    AuditCashPay_Pass("AuditCashPay_Pass"),
    AuditCashPay_Failed_Not_Refunded("AuditCashPay_Failed_Not_Refunded"),
    AuditCashPay_Failed_Refunded("AuditCashPay_Failed_Refunded"),
    DefrayingCashPay_Pass("DefrayingCashPay_Pass"),
    DefrayingCashPay_ReChecked("DefrayingCashPay_ReChecked"),
    /**
     * This value does not start with DefrayingCashPay_, so a prefix check on that string misses
     * it.
     */
    Defraying_Amount_Updated("Defraying_Amount_Updated"),
    ;
}
