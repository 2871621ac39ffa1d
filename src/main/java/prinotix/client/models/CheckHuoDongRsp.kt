/*
 * Gson-mapped response whose single field reads the nullable HuoDongState text.
 */
package prinotix.client.models

import com.google.gson.annotations.SerializedName

data class CheckHuoDongRsp(
    @SerializedName("HuoDongState") val huoDongState: String?          //活动状态描述

)
