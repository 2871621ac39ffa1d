/*
 * Response whose single IsCompleted key maps to a non-null Boolean.
 */
package prinotix.client.models

import com.google.gson.annotations.SerializedName

data class CheckUserCompleteBaskIncomeTaskRsp(
    @SerializedName("IsCompleted") val isCompleted:Boolean //true已完成

)
