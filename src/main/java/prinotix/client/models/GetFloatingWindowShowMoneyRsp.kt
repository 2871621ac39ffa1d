package prinotix.client.models

/**
 * Both fields are non-null, so Money holds a value even when IsVisible is false.
 */
data class GetFloatingWindowShowMoneyRsp(
    val IsVisible: Boolean,
    val Money: Double
) {

}
