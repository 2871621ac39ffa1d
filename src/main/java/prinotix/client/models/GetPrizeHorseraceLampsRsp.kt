package prinotix.client.models

import com.google.gson.annotations.SerializedName

/** 响应 */
data class GetPrizeHorseraceLampsRsp(
    /**
     * 飞马滚动灯列表数据
     */
    @SerializedName("PrizeMarquee") val prizeMarquee:List<String>,
)
