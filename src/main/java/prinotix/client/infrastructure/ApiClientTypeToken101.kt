/*
 * Gson type token object whose type property yields BaseReq<Any?>.
 */
package prinotix.client.infrastructure

import prinotix.client.models.BaseReq

import com.google.gson.reflect.TypeToken

internal object ApiClientTypeToken101: TypeToken<BaseReq<Any?>>()
