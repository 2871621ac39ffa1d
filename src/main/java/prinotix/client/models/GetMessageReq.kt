package prinotix.client.models

import prinotix.client.enums.MessageClassification

/**
 * PageSize and PageNum are plain Ints, and nothing here checks their range.
 */
data class GetMessageReq(
    val PageSize: Int,
    val PageNum: Int,
    val MessageClaEnum: MessageClassification
) {

}
