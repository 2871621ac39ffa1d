package prinotix.client.models

import com.google.gson.annotations.SerializedName

/** @desc 获取验证码请求*/
data class GetSmsReq(
    @SerializedName("PhoneNumber") val phoneNumber: String?,
)
