package prinotix.client.models

/** 获取今日用户获得的收益情况 */

data class GetTodayUserEarnMoneyRsp(
    /** 用户赚多少*/
    val UserEarn:Double,
    /** 游戏赚多少*/
    val GameEarn:Double,
    /** 邀请赚多少*/
    val InvitationEarn:Double,
    /** 阅读赚多少*/
    val ReadEarn:Double,
)
