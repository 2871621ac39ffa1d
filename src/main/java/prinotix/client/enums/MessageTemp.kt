/*
 * Seven message templates; each value equals its name, so valueOf accepts any value string
 * unchanged.
 */
package prinotix.client.enums

public enum class MessageTemp(public val value: String) {
    Text("Text"),
    TextAndLink("TextAndLink"),
    Image("Image"),
    ImageAndLink("ImageAndLink"),
    TextImageAndLink("TextImageAndLink"),
    Withdraw("Withdraw"),
    BalanceChannge("BalanceChannge")
}
