/*
 * Singleton TypeToken capturing Any? so Gson parses JSON generically.
 */
package prinotix.client.infrastructure

import com.google.gson.reflect.TypeToken

internal object ApiClient105TypeToken11: TypeToken<Any?>()
