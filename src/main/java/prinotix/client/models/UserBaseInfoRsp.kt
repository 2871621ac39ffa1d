package prinotix.client.models

import prinotix.client.enums.UserInfoState
import prinotix.client.enums.UserSexType

/**
 * Properties keep PascalCase names, so they match the transport field names unless a serializer
 * maps them. Many text fields are nullable and need null checks before use. IsNewbieTaskCompleted
 * and IsNewbiePacket are Int flags, where 0 means not done and 1 means done. They are not Boolean
 * like IsAward, so compare them with 1 and do not rely on truthiness.
 */
data class UserBaseInfoRsp (
    /**
     * 用户id
     */
    val Id: Long,
    /**
     * 渠道
     */
    val ChannelId: Long,
    /**
     * 所属渠道应用Id
     */
    val AppId: Long,
    /**
     * 用户昵称
     */
    val NickName: String?,
    /**
     * 用户头像
     */
    val UserHead: String?,
    /**
     * 用户手机
     */
    val UserPhone: String?,
    /**
     * 用户性别
     */
    val UserSex: UserSexType,
    /**
     * 注册时间
     */
    val RegisterTime: String?,
    /**
     * 用户状态
     */
    val State: UserInfoState,
    /**
     * 上级用户id
     */
    val ParentUserId: Long,
    /**
     * 邀请码
     */
    val InvitationCode: String?,
    /**
     * 注册人推送唯一标识
     */
    val PushRegistrationId: String?,
    /**
     * 用户认证后获取的AuthToken
     */
    val AuthToken: String?,
    /**
     * 用户职业
     */
    val UserJob: String?,
    /**
     * 用户学历
     */
    val UserEducationBackground: String?,
    /**
     * 用户爱好
     */
    val UserHobby: String?,
    /**
     * 用户生日
     */
    val UserBirthday: String?,
    /**
     * 用户抽奖状态
     */
    val IsAward: Boolean,
    /**
     * 抽奖积分
     */
    val RewardAmount: Int,
    /**
     * 0=新手任务未完成，1=已完成
     */
    val IsNewbieTaskCompleted: Int,
    /**
     * 0=新手福包未领取，1=已领取
     */
    val IsNewbiePacket: Int,
)
