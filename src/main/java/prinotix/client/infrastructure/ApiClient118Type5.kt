/*
 * Targets Any for Gson, so results come back as untyped maps, lists, primitives.
 */
package prinotix.client.infrastructure

import com.google.gson.reflect.TypeToken

class ApiClient118Type5 : TypeToken<Any>()
