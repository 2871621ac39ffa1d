/*
 * Response whose one field, Msg, holds a nullable message string.
 */
package prinotix.client.models

import com.google.gson.annotations.SerializedName

data class CheckMintegralCallBackRsp(
    @SerializedName("Msg") val msg: String?           // 消息

)
