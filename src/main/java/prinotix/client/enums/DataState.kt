/*
 * Two data states whose string values equal their constant names.
 */
package prinotix.client.enums

/**
 * 数据状态
 */
public enum class DataState(public val value: String) {
    Normal("Normal"),
    Deleted("Deleted"),
    ;
}
