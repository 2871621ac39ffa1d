/*
 * Two video kinds whose string values equal their constant names.
 */
package prinotix.client.enums

/**
 * 激励视频类型
 */
public enum class IncentiveVideoType(public val value: String) {
    Pangolin("Pangolin"),
    Mintegral("Mintegral"),
    ;
}
