package prinotix.client.models

/**
 * Response to a sign-in call; SignGold is the coin amount just awarded.
 */
data class SignInRsp(
    /**
     * 获取到的金币
     * */
    val SignGold: Int,
)
