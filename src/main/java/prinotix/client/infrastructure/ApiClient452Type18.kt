/*
 * Captures Any for Gson, leaving the JSON shape undecided at this point.
 */
package prinotix.client.infrastructure

import com.google.gson.reflect.TypeToken

class ApiClient452Type18: TypeToken<Any>()
