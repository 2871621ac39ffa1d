/*
 * Coin flow sources held as strings equal to their constant names, with Unknown at ordinal 0.
 */
package prinotix.client.enums

/**
 * 金币流水来源类型
 */
public enum class FlowType(public val value: String) {
    Unknown("Unknown"),
    Task("Task"),
    Reward("Reward"),
    Invitation("Invitation"),
    BeInvited("BeInvited"),
    Cash("Cash"),
    Master("Master"),
    CashFailure("CashFailure"),
    NoviceGuideReward("NoviceGuideReward"),
    NoviceUserActivityReward("NoviceUserActivityReward"),
    GoldCoinEXchange("GoldCoinEXchange"),
    ActivityCash("ActivityCash"),
    ActivityFailure("ActivityFailure"),
    /**
     * Inside this package the bare name DailyCheck refers to the enum class, so this entry must be
     * written FlowType.DailyCheck.
     */
    DailyCheck("DailyCheck"),
    ToDayChallenge("ToDayChallenge"),
    ImprovingPersonal("ImprovingPersonal"),
    BindPhoneNumber("BindPhoneNumber"),
    ReadArticleLastDuration("ReadArticleLastDuration"),
    DayReadArticle("DayReadArticle"),
    SameDayFrisShareBill("SameDayFrisShareBill"),
    SharedInvitationUrl("SharedInvitationUrl"),
    /**
     * CPA, CPSA, CPC and CPL here match strings in CompletedTaskFromPlatform, and CPC also matches
     * one in GoldFlowType.
     */
    CPA("CPA"),
    CPSA("CPSA"),
    CPC("CPC"),
    CPL("CPL"),
    BrowseStrategyPrize("BrowseStrategyPrize"),
    LuckyWheelPrize("LuckyWheelPrize"),
    JuXiangWan("JuXiangWan"),
    XiangWan("XiangWan"),
    PCEggs("PCEggs"),
    DuoYou("DuoYou"),
    XianYu("XianYu"),
    ;
}
