package prinotix.client.models

/**
 * Request carrying a single non-null flag for sharing the invitation link to WeChat.
 */
data class SharedInvitationUrlReq(
    val IsSharedInvitationUrlToWechat: Boolean
)
