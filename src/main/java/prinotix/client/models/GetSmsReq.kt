package prinotix.client.models

/** @desc 获取验证码请求*/
data class GetSmsReq(
    val PhoneNumber: String?,
)
