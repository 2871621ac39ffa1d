package prinotix.client.models

/**
 * Carries only the BannerId whose click is being counted; no other field is sent.
 */
data class PostClickCountReq(

    val BannerId: Long,
)
