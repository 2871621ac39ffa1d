package prinotix.client.models

import com.google.gson.annotations.SerializedName

/**
 * Count of unread feedback entries; a non-null Int, so none unread is zero.
 */
data class FeelBackNotReadCountRsp (

    /**
     * 未读数量
     */
    @SerializedName("NotReadCount") val notReadCount: Int,
)
