package prinotix.client.models

/**
 * Both fields are nullable; nothing here checks the number or code format.
 */
data class BandingPhoneNumberReq(val PhoneNumber: String?, val SmsCode: String?)
