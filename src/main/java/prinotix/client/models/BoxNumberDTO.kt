package prinotix.client.models

/**
 * Holds box counts, NextBoxTime and the total AllGold, which is a Long rather than Int.
 */
data class BoxNumberDTO(
    val OpenBoxNumber: Int,
    val CloseBoxNumber: Int,
    val NextBoxTime: Int,
    val AllGold: Long,
)
