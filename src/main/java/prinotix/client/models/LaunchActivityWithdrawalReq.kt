/*
 * Gson request body that sends a record Id and its ThirdPaymentChannel under capitalized JSON
 * keys.
 */
package prinotix.client.models

import com.google.gson.annotations.SerializedName

import prinotix.client.enums.ThirdPaymentChannel

data class LaunchActivityWithdrawalReq(
    @SerializedName("Id") val id: Long,
    @SerializedName("ThirdChannel") val thirdChannel: ThirdPaymentChannel
)
