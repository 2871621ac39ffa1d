/*
 * Response with two non-null flags read from the FinshedNoviceUserActivity and
 * FinshedWithdrawRecode keys, whose spellings must match the JSON.
 */
package prinotix.client.models

import com.google.gson.annotations.SerializedName

data class CheckUserWithdrawInfoRsp(
    @SerializedName("FinshedNoviceUserActivity") val finshedNoviceUserActivity:Boolean,
    @SerializedName("FinshedWithdrawRecode") val finshedWithdrawRecode:Boolean
)
