/*
 * Singleton TypeToken capturing Any? for generic Gson parsing of JSON.
 */
package prinotix.client.infrastructure

import com.google.gson.reflect.TypeToken

internal object ApiClientTypeToken1: TypeToken<Any?>()
