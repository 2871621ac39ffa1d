/*
 * Response read by Gson, with a Long UserId and two Ints, NextShareTime and LastShareCount.
 */
package prinotix.client.models

import com.google.gson.annotations.SerializedName

data class SharedInvitationUrlRecordRsp(
    @SerializedName("UserId") val userId: Long,
    @SerializedName("NextShareTime") val nextShareTime: Int,
    @SerializedName("LastShareCount") val lastShareCount: Int
)
