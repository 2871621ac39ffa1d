/*
 * Keeps the BaseRsp<Any> type argument at runtime through TypeToken's superclass capture.
 */
package prinotix.client.infrastructure

import prinotix.client.models.BaseRsp

import com.google.gson.reflect.TypeToken

internal class VariantNetworkErrorRspType: TypeToken<BaseRsp<Any>>()
