package prinotix.client.models

/**
 * Carries one push id, which may be null.
 */
data class SetUserPushIdReq(
    val PushId: String?
)
