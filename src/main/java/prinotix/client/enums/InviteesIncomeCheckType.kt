/*
 * Two income check kinds, each value string equal to its constant name.
 */
package prinotix.client.enums

public enum class InviteesIncomeCheckType(public val value: String) {
    TaskIncome("TaskIncome"),
    ReadIncome("ReadIncome")
}
