package prinotix.client.enums

/**
 * Six task classes; values keep each constant's exact casing, lowercase names included.
 */
public enum class MoreProfitTaskClass(public val value: String) {
    news("news"),
    novel("novel"),
    interactiveAdver("interactiveAdver"),
    videoAdver("videoAdver"),
    Other("Other"),
    IncentiveVideo("IncentiveVideo")
}
