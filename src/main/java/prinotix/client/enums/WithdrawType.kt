package prinotix.client.enums

/**
 * 提现类型
 */
enum class WithdrawType(val value: String) {
    /**
     * 提现（余额）
     */
    Withdraw("Withdraw"),

    /**
     * 活动（奖励）金
     */
    ActivityWithdraw("ActivityWithdraw")
}
