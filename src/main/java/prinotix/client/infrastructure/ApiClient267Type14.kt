/*
 * Captures the nullable Any type for Gson's generic, untyped JSON parsing.
 */
package prinotix.client.infrastructure

import com.google.gson.reflect.TypeToken

internal class ApiClient267Type14 : TypeToken<Any?>()
