/*
 * Five task show states; each value string matches its constant name.
 */
package prinotix.client.enums

public enum class MorProfitTaskShowState(public val value: String) {
    Ready("Ready"),
    On("On"),
    Wait("Wait"),
    Received("Received"),
    Finished("Finished")
}
