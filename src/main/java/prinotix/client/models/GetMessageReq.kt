/*
 * Paged message query that Gson writes as PageSize, PageNum and MessageClaEnum, the last holding a
 * MessageClassification value.
 */
package prinotix.client.models

import com.google.gson.annotations.SerializedName

import prinotix.client.enums.MessageClassification

data class GetMessageReq(
    @SerializedName("PageSize") val pageSize: Int,
    @SerializedName("PageNum") val pageNum: Int,
    @SerializedName("MessageClaEnum") val messageClaEnum: MessageClassification
) {

}
