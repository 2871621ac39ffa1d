package prinotix.client.models

/**
 * Response holding one nullable WithdrawSignal string.
 */
data class SetWeChatAccountInfoRsp(
    val WithdrawSignal: String?
)
