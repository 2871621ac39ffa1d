/*
 * A single activity kind whose lowercase value equals its name.
 */
package prinotix.client.enums

/**
 * 活动类型
 */
public enum class EActivityType(public val value: String) {
    dzp("dzp"),
    ;
}
