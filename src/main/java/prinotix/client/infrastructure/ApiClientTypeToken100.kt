/*
 * Singleton TypeToken capturing Any?, exposed through its type property.
 */
package prinotix.client.infrastructure

import com.google.gson.reflect.TypeToken

internal object ApiClientTypeToken100: TypeToken<Any?>()
