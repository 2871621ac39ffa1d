package prinotix.client.models

/** 响应 */
data class GetPrizeHorseraceLampsRsp(
    /**
     * 飞马滚动灯列表数据
     */
    val PrizeMarquee:List<String>,
)
