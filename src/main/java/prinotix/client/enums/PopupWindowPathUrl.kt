package prinotix.client.enums

/**
 * Eight popup path targets whose value strings equal their names, so valueOf resolves any stored
 * value back to its constant.
 */
public enum class PopupWindowPathUrl(public val value: String) {
    HighPriceTask("HighPriceTask"),
    GameCenter("GameCenter"),
    FreeNovel("FreeNovel"),
    HowMuchMoney("HowMuchMoney"),
    InviteFriend("InviteFriend"),
    CashWithdrawal("CashWithdrawal"),
    PersonalCenter("PersonalCenter"),
    HomePage("HomePage")
}
