package prinotix.client.models

import prinotix.client.enums.OpenBoxState

/**
 * Coin is an Int whose meaning is read alongside State.
 */
data class OpenBoxRsp(
    val Coin: Int,
    val State: OpenBoxState
)
