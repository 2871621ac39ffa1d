/*
 * Holds one apprentice entry: an id plus nullable profile text fields.
 */
package prinotix.client.models

import com.google.gson.annotations.SerializedName

/**
 * The empty-string defaults apply only when Kotlin code calls the constructor.
 */
data class ApprenticeInfo(
    @SerializedName("UserId") val userId: Long,
    @SerializedName("HeadUrl") val headUrl: String? = "",
    @SerializedName("NickName") val nickName: String? = "",
    @SerializedName("RegisterTime") val registerTime: String? = ""
)
