package prinotix.client.models

/**
 * The only field is nullable, so a missing state description arrives as null.
 */
data class CheckHuoDongRsp(
    val HuoDongState: String?          //活动状态描述

)
