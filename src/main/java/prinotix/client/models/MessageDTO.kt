package prinotix.client.models

import prinotix.client.enums.MessageClassification
import prinotix.client.enums.MessageTemp

/**
 * UserToMessageId identifies this user's copy of MessageId, so HaveRead is per user. ReceiveTime
 * stays an unparsed nullable string.
 */
data class MessageDTO(
    val UserToMessageId: Long,
    val UserId: Long,
    val MessageId: Long,
    val MessageClassification: MessageClassification,
    val MessageTemp: MessageTemp,
    val MessageContent: String?,
    val MessageConver: String?,
    val MessageUrl: String?,
    val ReceiveTime: String?,
    val HaveRead: Boolean
)
