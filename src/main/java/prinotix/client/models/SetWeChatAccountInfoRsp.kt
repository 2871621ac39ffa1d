/*
 * Response whose single nullable string Gson reads from the WithdrawSignal key.
 */
package prinotix.client.models

import com.google.gson.annotations.SerializedName

data class SetWeChatAccountInfoRsp(
    @SerializedName("WithdrawSignal") val withdrawSignal: String?
)
