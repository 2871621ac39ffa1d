/*
 * Request body with one integer, which Gson writes under the SearchAddCount key.
 */
package prinotix.client.models

import com.google.gson.annotations.SerializedName

data class SearchWordOptimizeReq(
    @SerializedName("SearchAddCount") val searchAddCount: Int
)
