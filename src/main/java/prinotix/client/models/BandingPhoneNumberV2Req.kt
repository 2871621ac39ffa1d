package prinotix.client.models

/**
 * Unlike BandingPhoneNumberReq, this request carries no SmsCode, only the number.
 */
data class BandingPhoneNumberV2Req(val PhoneNumber: String?)
