/*
 * Holds one source type, Yidianzixun, whose value string equals its name.
 */
package news.client.enums

enum class MixReptilianSourceType(val value: String) {
    Yidianzixun(value = "Yidianzixun") // 一点咨询
}
