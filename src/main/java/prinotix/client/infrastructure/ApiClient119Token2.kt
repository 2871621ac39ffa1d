/*
 * Gson TypeToken subclass that captures the plain Any type for untyped parsing.
 */
package prinotix.client.infrastructure

import com.google.gson.reflect.TypeToken

internal class ApiClient119Token2 : TypeToken<Any>()
