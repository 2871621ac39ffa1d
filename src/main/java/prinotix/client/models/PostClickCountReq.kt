/*
 * Request body that carries one banner's id, which Gson writes as "BannerId".
 */
package prinotix.client.models

import com.google.gson.annotations.SerializedName

data class PostClickCountReq(

    @SerializedName("BannerId") val bannerId: Long,
)
