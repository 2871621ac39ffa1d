/*
 * Gson-mapped reply holding only a nullable Contents string.
 */
package prinotix.client.models

import com.google.gson.annotations.SerializedName

data class GetMorProfitStrategyRsp(
    @SerializedName("Contents") val contents: String?
) {

}
