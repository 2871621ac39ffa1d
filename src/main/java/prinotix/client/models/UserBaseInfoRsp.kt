package prinotix.client.models

import com.google.gson.annotations.SerializedName

import prinotix.client.enums.UserInfoState
import prinotix.client.enums.UserSexType

/**
 * Properties are camelCase; @SerializedName keeps the PascalCase transport field names. Many text fields are nullable and need null checks before use. IsNewbieTaskCompleted
 * and IsNewbiePacket are Int flags, where 0 means not done and 1 means done. They are not Boolean
 * like IsAward, so compare them with 1 and do not rely on truthiness.
 */
data class UserBaseInfoRsp (
    /**
     * 用户id
     */
    @SerializedName("Id") val id: Long,
    /**
     * 渠道
     */
    @SerializedName("ChannelId") val channelId: Long,
    /**
     * 所属渠道应用Id
     */
    @SerializedName("AppId") val appId: Long,
    /**
     * 用户昵称
     */
    @SerializedName("NickName") val nickName: String?,
    /**
     * 用户头像
     */
    @SerializedName("UserHead") val userHead: String?,
    /**
     * 用户手机
     */
    @SerializedName("UserPhone") val userPhone: String?,
    /**
     * 用户性别
     */
    @SerializedName("UserSex") val userSex: UserSexType,
    /**
     * 注册时间
     */
    @SerializedName("RegisterTime") val registerTime: String?,
    /**
     * 用户状态
     */
    @SerializedName("State") val state: UserInfoState,
    /**
     * 上级用户id
     */
    @SerializedName("ParentUserId") val parentUserId: Long,
    /**
     * 邀请码
     */
    @SerializedName("InvitationCode") val invitationCode: String?,
    /**
     * 注册人推送唯一标识
     */
    @SerializedName("PushRegistrationId") val pushRegistrationId: String?,
    /**
     * 用户认证后获取的AuthToken
     */
    @SerializedName("AuthToken") val authToken: String?,
    /**
     * 用户职业
     */
    @SerializedName("UserJob") val userJob: String?,
    /**
     * 用户学历
     */
    @SerializedName("UserEducationBackground") val userEducationBackground: String?,
    /**
     * 用户爱好
     */
    @SerializedName("UserHobby") val userHobby: String?,
    /**
     * 用户生日
     */
    @SerializedName("UserBirthday") val userBirthday: String?,
    /**
     * 用户抽奖状态
     */
    @SerializedName("IsAward") val isAward: Boolean,
    /**
     * 抽奖积分
     */
    @SerializedName("RewardAmount") val rewardAmount: Int,
    /**
     * 0=新手任务未完成，1=已完成
     */
    @SerializedName("IsNewbieTaskCompleted") val isNewbieTaskCompleted: Int,
    /**
     * 0=新手福包未领取，1=已领取
     */
    @SerializedName("IsNewbiePacket") val isNewbiePacket: Int,
)
