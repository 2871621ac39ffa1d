/*
 * Request body pairing a phone number with an SMS code for Gson.
 */
package prinotix.client.models

import com.google.gson.annotations.SerializedName

data class BandingPhoneNumberReq(@SerializedName("PhoneNumber") val phoneNumber: String?, @SerializedName("SmsCode") val smsCode: String?)
