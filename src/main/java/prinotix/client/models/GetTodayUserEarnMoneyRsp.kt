package prinotix.client.models

import com.google.gson.annotations.SerializedName

/** 获取今日用户获得的收益情况 */

data class GetTodayUserEarnMoneyRsp(
    /** 用户赚多少*/
    @SerializedName("UserEarn") val userEarn:Double,
    /** 游戏赚多少*/
    @SerializedName("GameEarn") val gameEarn:Double,
    /** 邀请赚多少*/
    @SerializedName("InvitationEarn") val invitationEarn:Double,
    /** 阅读赚多少*/
    @SerializedName("ReadEarn") val readEarn:Double,
)
