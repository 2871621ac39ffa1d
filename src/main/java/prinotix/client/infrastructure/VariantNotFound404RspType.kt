/*
 * TypeToken whose type is the parameterized BaseRsp<Any>, usable in Gson calls.
 */
package prinotix.client.infrastructure

import prinotix.client.models.BaseRsp

import com.google.gson.reflect.TypeToken

internal class VariantNotFound404RspType: TypeToken<BaseRsp<Any>>()
