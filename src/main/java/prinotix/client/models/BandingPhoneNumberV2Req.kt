/*
 * Request body carrying only the phone number, with no SMS code.
 */
package prinotix.client.models

import com.google.gson.annotations.SerializedName

data class BandingPhoneNumberV2Req(@SerializedName("PhoneNumber") val phoneNumber: String?)
