package prinotix.client.models

/**
 * Share record for one UserId, with NextShareTime and LastShareCount as plain Ints.
 */
data class SharedInvitationUrlRecordRsp(
    val UserId: Long,
    val NextShareTime: Int,
    val LastShareCount: Int
)
