package prinotix.client.models

import com.google.gson.annotations.SerializedName

import prinotix.client.enums.PrizeCatetory

/*** 飞马灯数据*/

data class HorseraceLamp (
    /** 用户名*/
    @SerializedName("UserName") val userName: String?,
    /** 奖品类呆 枚举 */
    @SerializedName("PrizeCatetory") val prizeCatetory: PrizeCatetory,
    /** 中奖金额 */
    @SerializedName("PrizeCount") val prizeCount: Double,
)
