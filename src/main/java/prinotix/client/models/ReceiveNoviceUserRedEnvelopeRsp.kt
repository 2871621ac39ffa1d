package prinotix.client.models

import prinotix.client.enums.NoviceUserPriceUnit

/**
 * GetPrice carries no unit of its own and must be read with PriceUnit.
 */
data class ReceiveNoviceUserRedEnvelopeRsp(
    val UserId: Long,
    val AddTime: String?,
    val GetPrice: Double,
    val PriceUnit: NoviceUserPriceUnit
)
