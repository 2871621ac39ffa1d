/*
 * Five article kinds, each with a value string matching its name; Other is last, at ordinal 4.
 */
package prinotix.client.enums

/**
 * 文章类型
 */
public enum class ArticleType(public val value: String) {
    Activity("Activity"),
    Information("Information"),
    Advertising("Advertising"),
    AboutUs("AboutUs"),
    Other("Other"),
    ;
}
