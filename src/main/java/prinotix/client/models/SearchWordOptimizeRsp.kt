/*
 * Response read by Gson that pairs the SearchHistoryCount integer with three separate booleans:
 * IsFivePrizeGot, IsTenPrizeGot and IsFifteenPrizeGot.
 */
package prinotix.client.models

import com.google.gson.annotations.SerializedName

data class SearchWordOptimizeRsp(
    @SerializedName("SearchHistoryCount") val searchHistoryCount: Int,
    @SerializedName("IsFivePrizeGot") val isFivePrizeGot: Boolean,
    @SerializedName("IsTenPrizeGot") val isTenPrizeGot: Boolean,
    @SerializedName("IsFifteenPrizeGot") val isFifteenPrizeGot: Boolean
)
