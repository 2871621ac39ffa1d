/*
 * Gson maps this red-envelope claim reply from JSON keys; only addTime is typed nullable, the
 * other fields are non-null.
 */
package prinotix.client.models

import com.google.gson.annotations.SerializedName

import prinotix.client.enums.NoviceUserPriceUnit

data class ReceiveNoviceUserRedEnvelopeRsp(
    @SerializedName("UserId") val userId: Long,
    @SerializedName("AddTime") val addTime: String?,
    @SerializedName("GetPrice") val getPrice: Double,
    @SerializedName("PriceUnit") val priceUnit: NoviceUserPriceUnit
)
