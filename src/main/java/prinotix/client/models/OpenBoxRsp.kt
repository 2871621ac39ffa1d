/*
 * Pairs an integer Coin amount with an OpenBoxState, both read by Gson.
 */
package prinotix.client.models

import com.google.gson.annotations.SerializedName

import prinotix.client.enums.OpenBoxState

data class OpenBoxRsp(
    @SerializedName("Coin") val coin: Int,
    @SerializedName("State") val state: OpenBoxState
)
