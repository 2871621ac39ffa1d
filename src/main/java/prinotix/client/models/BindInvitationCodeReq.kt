package prinotix.client.models

/**
 * InvitationCode is nullable, so a bind request may be built without a code.
 */
data class BindInvitationCodeReq(
    val InvitationCode: String?,
)
