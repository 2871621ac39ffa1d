/*
 * Captures the nullable Any type as a Gson TypeToken for runtime type lookup.
 */
package prinotix.client.infrastructure

import com.google.gson.reflect.TypeToken

class AnyType9 : TypeToken<Any?>()
