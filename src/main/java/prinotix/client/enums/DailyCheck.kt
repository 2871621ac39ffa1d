/*
 * Supplement kinds whose string values repeat their constant names.
 */
package prinotix.client.enums

/**
 * 补签类型
 */
public enum class DailyCheck(public val value: String) {
    Supplement("Supplement"),
    SupplementJumpInvitation("SupplementJumpInvitation"),
    SupplementJumpCpa("SupplementJumpCpa"),
    SupplementJumpCpsa("SupplementJumpCpsa"),
    SupplementJumpCpc("SupplementJumpCpc"),
    SupplementJumpCpl("SupplementJumpCpl"),
    /**
     * This value contains Supplement but does not start with it, while every other entry's value
     * starts with Supplement.
     */
    NotSupplement("NotSupplement"),
    ;
}
