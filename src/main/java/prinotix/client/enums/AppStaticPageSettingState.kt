/*
 * Holds two states whose string values equal their constant names.
 */
package prinotix.client.enums

/**
 * App静态页面设置状态
 */
public enum class AppStaticPageSettingState(public val value: String) {
    Normal("Normal"),
    Deleted("Deleted"),
    ;
}
