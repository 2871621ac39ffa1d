/*
 * Two answer kinds, each holding a string equal to its constant name.
 */
package prinotix.client.enums

/**
 * 答案类型：文字、图片 /外部链接
 */
public enum class AnswerType(public val value: String) {
    TextImage("TextImage"),
    LinkUrl("LinkUrl"),
    ;
}
