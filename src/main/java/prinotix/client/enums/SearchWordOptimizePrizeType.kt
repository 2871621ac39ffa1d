package prinotix.client.enums

/**
 * Three search prize types, each value string equal to its name.
 */
public enum class SearchWordOptimizePrizeType(public val value: String) {
    FivePrize("FivePrize"),
    TenPrize("TenPrize"),
    FifteenPrize("FifteenPrize")
}
