package prinotix.client.models

/**
 * Each flag is required with no default, so a response missing any one of them cannot be built.
 */
data class MyEntryControlItemSettingRsp(
    val HighPrize: Boolean,
    val DemoMakeMoney: Boolean,
    val IncentiveVideo: Boolean,
    val LuckyDraw: Boolean,
    val GameCenter: Boolean,
    val RedPacketWelfare: Boolean,
    val Novel: Boolean,
    val FunnyVideo: Boolean,
    val InformationVideo: Boolean,
    val InviteFriends: Boolean,
    val HistoricalTask: Boolean,
    val TotallyWinning: Boolean
)
