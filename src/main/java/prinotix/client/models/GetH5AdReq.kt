/*
 * Request body that Gson writes as a single AdveringSpaceName key holding the enum value.
 */
package prinotix.client.models

import com.google.gson.annotations.SerializedName

import prinotix.client.enums.AdveringSpaceName

data class GetH5AdReq(
    @SerializedName("AdveringSpaceName") val adveringSpaceName: AdveringSpaceName
) {

}
