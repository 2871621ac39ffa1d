package prinotix.client.models

/**
 * Sign is nullable, and Kotlin allows the trailing comma after it.
 */
data class ClickSharedInvitationUrlReq(
    val Sign:String?,  //sign信息

)
