package prinotix.client.models

/**
 * Contents is the only field, and it may be null.
 */
data class GetMorProfitStrategyRsp(
    val Contents: String?
) {

}
