/*
 * Coin flow kinds held as strings equal to their constant names, kept character for character
 * including their mixed capitals.
 */
package prinotix.client.enums

/**
 * 金币流水类型
 */
public enum class GoldFlowType(public val value: String) {
    SameDayFrisShareBill("SameDayFrisShareBill"),
    CpcSameDayFristPRize("CpcSameDayFristPRize"),
    TreasureBox("TreasureBox"),
    /**
     * valueOf is case-sensitive, so "GoldCoinExchange" throws while "GoldCoinEXchange" returns
     * this entry.
     */
    GoldCoinEXchange("GoldCoinEXchange"),
    CompleteExperienceTask("CompleteExperienceTask"),
    CompletePreferenceTask("CompletePreferenceTask"),
    NoviceUserActivityReward("NoviceUserActivityReward"),
    /**
     * Within this package the bare name DailyCheck means the enum class, so refer to this entry as
     * GoldFlowType.DailyCheck.
     */
    DailyCheck("DailyCheck"),
    ShareInvitationLink("ShareInvitationLink"),
    SameDayTwiceCpsa("SameDayTwiceCpsa"),
    SameDayFristCpa("SameDayFristCpa"),
    SharedInvitationUrl("SharedInvitationUrl"),
    ClickSharedInvitationUrl("ClickSharedInvitationUrl"),
    ImprovingPersonal("ImprovingPersonal"),
    OpenSystemNotice("OpenSystemNotice"),
    WelcomeAward("WelcomeAward"),
    Feedback("Feedback"),
    BrowseReward("BrowseReward"),
    DayReadArticle("DayReadArticle"),
    PlayGame("PlayGame"),
    BindPhoneNumber("BindPhoneNumber"),
    IncentiveVideo("IncentiveVideo"),
    InviteForeverAward("InviteForeverAward"),
    /**
     * This value starts with CPC, the value of a later entry, so a startsWith("CPC") test matches
     * both.
     */
    CPCRecorded("CPCRecorded"),
    InvicationFirstPrize("InvicationFirstPrize"),
    InviteesFirstPrize("InviteesFirstPrize"),
    SearchWordOptimizePrize("SearchWordOptimizePrize"),
    ReadArticleLastDuration("ReadArticleLastDuration"),
    WatchVedioLastDuration("WatchVedioLastDuration"),
    MoreProfitPrize("MoreProfitPrize"),
    WeChatAppletPrize("WeChatAppletPrize"),
    MidongTask("MidongTask"),
    WatchReward("WatchReward"),
    CPC("CPC"),
    BrowseStrategyPrize("BrowseStrategyPrize"),
    ManualBatchPrize("ManualBatchPrize"),
    LuckyWheelPrize("LuckyWheelPrize"),
    /**
     * Several strings here, such as LuckyWheelPrize, also appear in FlowType, but the two types
     * stay distinct.
     */
    ;
}
