package prinotix.client.models

/**
 * UserId is nullable and is the only data this request carries.
 */
data class CheckMintegralCallBackReq (
    val UserId:String?

)
