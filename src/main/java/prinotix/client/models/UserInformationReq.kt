package prinotix.client.models

import prinotix.client.enums.UserSexType

/**
 * 用户补充信息请求类
 * @property UserJob 职业
 * @property UserEducationBackground 文化程度
 * @property UserHobby 兴趣爱好
 * @property UserBirthday 生日yyyy-MM-dd
 * @property UserSex 性别
 */
data class UserInformationReq(
    val UserJob: String?,
    val UserEducationBackground: String?,
    val UserHobby: String?,
    val UserBirthday: String?,
    val UserSex: UserSexType
)
