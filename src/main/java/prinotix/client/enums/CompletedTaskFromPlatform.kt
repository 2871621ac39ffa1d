/*
 * Source platforms held as string values equal to their names, with Unknown first at ordinal 0.
 */
package prinotix.client.enums

/**
 * 完成任务的来源平台
 */
public enum class CompletedTaskFromPlatform(public val value: String) {
    Unknown("Unknown"),
    /**
     * CPC, CPA and CPL reuse strings also found in FinshTaskType, yet they remain separate types.
     */
    CPC("CPC"),
    CPA("CPA"),
    CPL("CPL"),
    CPSA("CPSA"),
    YOUMI("YOUMI"),
    LinYongQian("LinYongQian"),
    WeChatApplet("WeChatApplet"),
    MiDong("MiDong"),
    XianWan("XianWan"),
    JuXiangWanH5("JuXiangWanH5"),
    MagicSDK("MagicSDK"),
    PCEggs("PCEggs"),
    DouYouSDK("DouYouSDK"),
    XianYu("XianYu"),
    ;
}
