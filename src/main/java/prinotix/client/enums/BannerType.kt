/*
 * Three banner kinds whose values match their names character for character.
 */
package prinotix.client.enums

/**
 * banner类型
 */
public enum class BannerType(public val value: String) {
    Banner("Banner"),
    OpenScreen("OpenScreen"),
    CenterBanner("CenterBanner"),
    ;
}
