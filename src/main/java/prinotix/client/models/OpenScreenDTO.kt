package prinotix.client.models

/**
 * Property names are capitalised as written, so serialized field names keep that casing; ShowTimes
 * and OrderBy carry no default.
 */
data class OpenScreenDTO(

    val Id: Long,

    val Title: String?,

    val ImageUrl: String?,

    val LinkUrl: String?,

    val OrderBy: Int,

    val ShowTimes: Int,

    val IsDefault: Boolean,
)
