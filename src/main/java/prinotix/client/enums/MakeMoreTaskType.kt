/*
 * Six task kinds, each paired with a value string identical to its name.
 */
package prinotix.client.enums

public enum class MakeMoreTaskType(public val value: String) {
    UnKnown("UnKnown"),
    News("News"),
    Novle("Novle"),
    AD("AD"),
    Vedio("Vedio"),
    IncentiveVedio("IncentiveVedio")
}
