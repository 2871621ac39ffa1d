/*
 * Singleton TypeToken capturing BaseReq<Any?> for Gson serialization and parsing calls.
 */
package prinotix.client.infrastructure

import prinotix.client.models.BaseReq

import com.google.gson.reflect.TypeToken

internal object ApiClientTypeToken104: TypeToken<BaseReq<Any?>>()
