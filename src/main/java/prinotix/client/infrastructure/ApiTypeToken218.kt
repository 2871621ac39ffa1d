/*
 * Captures the nullable BaseReq<Any?> request type as a Gson Type.
 */
package prinotix.client.infrastructure

import prinotix.client.models.BaseReq

import com.google.gson.reflect.TypeToken

internal class ApiTypeToken218: TypeToken<BaseReq<Any?>?>()
