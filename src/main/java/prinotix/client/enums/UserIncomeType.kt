package prinotix.client.enums

/**
 * Fifteen income types whose value strings equal their names; none is lowercase, and valueOf needs
 * that exact casing.
 */
public enum class UserIncomeType(public val value: String) {
    MakeMany("MakeMany"),
    ArticalRead("ArticalRead"),
    VedioWatch("VedioWatch"),
    Duration("Duration"),
    DailyTask("DailyTask"),
    DailySignIn("DailySignIn"),
    WechatProgram("WechatProgram"),
    CPC("CPC"),
    CPA("CPA"),
    CPSA("CPSA"),
    CPL("CPL"),
    NewbieTask("NewbieTask"),
    RedPacket("RedPacket"),
    IncentiveVedio("IncentiveVedio"),
    none("none")
}
