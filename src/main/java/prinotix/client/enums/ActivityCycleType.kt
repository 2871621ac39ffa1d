/*
 * Each constant carries a lowercase string equal to its name, and matching is case-sensitive, so
 * "Everyday" would not match.
 */
package prinotix.client.enums

/**
 * 活动周期的类型 Everyday:每天，DateRange:一段时间
 */
public enum class ActivityCycleType(public val value: String) {
    everyday("everyday"),
    daterange("daterange"),
    ;
}
