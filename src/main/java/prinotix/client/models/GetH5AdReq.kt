package prinotix.client.models

import prinotix.client.enums.AdveringSpaceName

/**
 * The property reuses its enum type's name, and Kotlin resolves each from context.
 */
data class GetH5AdReq(
    val AdveringSpaceName: AdveringSpaceName
) {

}
