package prinotix.client.enums

/**
 * Two allotment classes whose value strings match their constant names exactly.
 */
public enum class SameDayTaskAllotClass(public val value: String) {
    NoviceTask("NoviceTask"),
    DailyTask("DailyTask")
}
