/*
 * Entrance kinds, each carrying a string value equal to its constant name.
 */
package prinotix.client.enums

/**
 * 我的页入口类型
 */
public enum class ExplicitnessMyEntranceType(public val value: String) {
    HighPriceAward("HighPriceAward"),
    TrialPlayMakeMoney("TrialPlayMakeMoney"),
    IncentiveVideo("IncentiveVideo"),
    LuckyDraw("LuckyDraw"),
    GameCenter("GameCenter"),
    RedEnvelopeBenefits("RedEnvelopeBenefits"),
    Novel("Novel"),
    FunnyVideos("FunnyVideos"),
    InformationVideos("InformationVideos"),
    InviteFriends("InviteFriends"),
    HistoryVideos("HistoryVideos"),
    /**
     * This value contains digits but is matched exactly like the others, so "Lucky100Prize" fails
     * valueOf.
     */
    Lucky100PercentPrize("Lucky100PercentPrize"),
    ;
}
