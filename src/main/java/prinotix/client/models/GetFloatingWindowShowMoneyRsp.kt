/*
 * Gson fills this reply from the JSON keys IsVisible and Money.
 */
package prinotix.client.models

import com.google.gson.annotations.SerializedName

data class GetFloatingWindowShowMoneyRsp(
    @SerializedName("IsVisible") val isVisible: Boolean,
    @SerializedName("Money") val money: Double
) {

}
