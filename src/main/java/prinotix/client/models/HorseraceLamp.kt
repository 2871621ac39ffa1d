package prinotix.client.models

import prinotix.client.enums.PrizeCatetory

/*** 飞马灯数据*/

data class HorseraceLamp (
    /** 用户名*/
    val UserName: String?,
    /** 奖品类呆 枚举 */
    val PrizeCatetory: PrizeCatetory,
    /** 中奖金额 */
    val PrizeCount: Double,
)
