package prinotix.client.models

/**
 * Both fields are nullable, so a carousel entry may lack a head image or text.
 */
data class CarouselRsp(
    val UserHead: String?,
    val Text: String?,
)
