package prinotix.client.enums

/**
 * Three payment channels; each value string matches its constant name exactly.
 */
public enum class ThirdPaymentChannel(public val value: String) {
    Unknown("Unknown"),
    WeChatPay("WeChatPay"),
    AliPay("AliPay")
}
