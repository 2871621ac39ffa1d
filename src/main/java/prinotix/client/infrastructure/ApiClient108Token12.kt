/*
 * Holds the plain Any type, so Gson chooses its object adapter for it.
 */
package prinotix.client.infrastructure

import com.google.gson.reflect.TypeToken

internal class ApiClient108Token12 : TypeToken<Any>()
