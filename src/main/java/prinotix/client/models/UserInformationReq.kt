package prinotix.client.models

import com.google.gson.annotations.SerializedName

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
    @SerializedName("UserJob") val userJob: String?,
    @SerializedName("UserEducationBackground") val userEducationBackground: String?,
    @SerializedName("UserHobby") val userHobby: String?,
    @SerializedName("UserBirthday") val userBirthday: String?,
    @SerializedName("UserSex") val userSex: UserSexType
)
