/*
 * Gson model of one message delivered to a user, linking a user-to-message id to the user and
 * message ids and typing it by MessageClassification and MessageTemp.
 */
package prinotix.client.models

import com.google.gson.annotations.SerializedName

import prinotix.client.enums.MessageClassification
import prinotix.client.enums.MessageTemp

/**
 * Content, cover, URL and receive time are nullable Strings, so JSON null is accepted; receiveTime
 * stays unparsed text.
 */
data class MessageDTO(
    @SerializedName("UserToMessageId") val userToMessageId: Long,
    @SerializedName("UserId") val userId: Long,
    @SerializedName("MessageId") val messageId: Long,
    @SerializedName("MessageClassification") val messageClassification: MessageClassification,
    @SerializedName("MessageTemp") val messageTemp: MessageTemp,
    @SerializedName("MessageContent") val messageContent: String?,
    @SerializedName("MessageConver") val messageConver: String?,
    @SerializedName("MessageUrl") val messageUrl: String?,
    @SerializedName("ReceiveTime") val receiveTime: String?,
    @SerializedName("HaveRead") val haveRead: Boolean
)
