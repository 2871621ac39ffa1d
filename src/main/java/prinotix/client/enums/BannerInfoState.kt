/*
 * Three banner states: valueOf("Showing") returns Showing, and unknown text throws
 * IllegalArgumentException.
 */
package prinotix.client.enums

/**
 * banner状态
 */
public enum class BannerInfoState(public val value: String) {
    NotShow("NotShow"),
    Showing("Showing"),
    Deleted("Deleted"),
    ;
}
