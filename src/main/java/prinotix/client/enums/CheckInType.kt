/*
 * Two check-in kinds; FixCheckIn's value also contains CheckIn, so compare whole strings.
 */
package prinotix.client.enums

/**
 * 签到类型
 */
public enum class CheckInType(public val value: String) {
    CheckIn("CheckIn"),
    FixCheckIn("FixCheckIn"),
    ;
}
