package prinotix.client.models

/**
 * Both Key and Value are nullable, so an entry may arrive with either side missing.
 */
data class PairDTO(

    val Key: String?,

    val Value: String?,

)
