/*
 * Three app kinds whose string values match their names, with All at ordinal 0.
 */
package prinotix.client.enums

/**
 * 应用类型
 */
public enum class AppInfoType(public val value: String) {
    All("All"),
    ZX("ZX"),
    SZ("SZ"),
    ;
}
