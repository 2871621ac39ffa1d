/*
 * Sign-in response holding the gold awarded, mapped from the JSON key SignGold.
 */
package prinotix.client.models

import com.google.gson.annotations.SerializedName

data class SignInRsp(
    /**
     * 获取到的金币
     * */
    @SerializedName("SignGold") val signGold: Int,
)
