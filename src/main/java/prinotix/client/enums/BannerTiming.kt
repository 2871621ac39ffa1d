/*
 * Two timing flags, each with a value string identical to its constant name.
 */
package prinotix.client.enums

/**
 * banner是否定时
 */
public enum class BannerTiming(public val value: String) {
    NotTiming("NotTiming"),
    Timing("Timing"),
    ;
}
