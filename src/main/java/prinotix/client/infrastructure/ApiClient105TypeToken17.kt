/*
 * Gson type token object whose type property yields Any?.
 */
package prinotix.client.infrastructure

import com.google.gson.reflect.TypeToken

internal object ApiClient105TypeToken17: TypeToken<Any?>()
