package prinotix.client.models

/**
 * Count of unread feedback entries; a non-null Int, so none unread is zero.
 */
data class FeelBackNotReadCountRsp (

    /**
     * 未读数量
     */
    val NotReadCount: Int,
)
