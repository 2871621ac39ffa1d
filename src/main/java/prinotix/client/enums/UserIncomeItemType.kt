package prinotix.client.enums

/**
 * Seventeen income item kinds; each value string equals its constant name, abbreviations and
 * casing included, so valueOf on a value returns its constant.
 */
public enum class UserIncomeItemType(public val value: String) {
    News("News"),
    Novel("Novel"),
    Ad("Ad"),
    Vedio("Vedio"),
    WechatProgramYJ("WechatProgramYJ"),
    WechatProgramMD("WechatProgramMD"),
    XL("XL"),
    CPCYJ("CPCYJ"),
    CPAYJ("CPAYJ"),
    CPAMD("CPAMD"),
    CPSAYJ("CPSAYJ"),
    CPLYJ("CPLYJ"),
    CPLXW("CPLXW"),
    CPLZXY("CPLZXY"),
    RedPacketHL("RedPacketHL"),
    RedPacketCSJ("RedPacketCSJ"),
    MakeManyUnknow("MakeManyUnknow")
}
