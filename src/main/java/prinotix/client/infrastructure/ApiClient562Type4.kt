/*
 * Captures the type Any? as a Gson TypeToken for runtime lookup.
 */
package prinotix.client.infrastructure

import com.google.gson.reflect.TypeToken

class ApiClient562Type4 : TypeToken<Any?>()
