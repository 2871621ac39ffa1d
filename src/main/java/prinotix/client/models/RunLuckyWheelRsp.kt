package prinotix.client.models

/**
 * Response to a lucky wheel run; every field is non-null, so a payload missing any list must be
 * rejected or defaulted.
 */
data class RunLuckyWheelRsp (

    val PrizeCatetories : List<String>,
    val HorseraceLamps :List<HorseraceLamp>,
    val ExtraPrizes : List<UIExtraPrize>,
    val ActivityDesc: ActivityDesc,
    val UserState : UserState
)
