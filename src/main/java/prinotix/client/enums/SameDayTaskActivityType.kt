package prinotix.client.enums

/**
 * Twenty-four same-day task activity kinds, each carrying a value string identical to its constant
 * name, so valueOf applied to a stored value recovers the constant.
 */
public enum class SameDayTaskActivityType(public val value: String) {
    Invitation("Invitation"),
    CpcSameDayFristPRize("CpcSameDayFristPRize"),
    SameDayFrisShareBill("SameDayFrisShareBill"),
    ShareInvitationLink("ShareInvitationLink"),
    SameDayTwiceCpsa("SameDayTwiceCpsa"),
    SameDayFristCpa("SameDayFristCpa"),
    ImprovingPersonal("ImprovingPersonal"),
    OpenSystemNotice("OpenSystemNotice"),
    DayReadArticle("DayReadArticle"),
    PlayGame("PlayGame"),
    BindPhoneNumber("BindPhoneNumber"),
    SameDayReadArticleNumber("SameDayReadArticleNumber"),
    SameDayReadNewsTime("SameDayReadNewsTime"),
    LookVideoTimeNumber("LookVideoTimeNumber"),
    /**
     * Other sits mid-list, so inserting a constant above it shifts the ordinals of every later
     * constant.
     */
    Other("Other"),
    FirstInvication("FirstInvication"),
    BandingInvicationCode("BandingInvicationCode"),
    ShareInvitationLinkWechat("ShareInvitationLinkWechat"),
    HowMuchMoney("HowMuchMoney"),
    MdCommonTask("MdCommonTask"),
    MdWeChatTask("MdWeChatTask"),
    JxwTask("JxwTask"),
    SearchTask("SearchTask"),
    BrowseStrategy("BrowseStrategy")
}
