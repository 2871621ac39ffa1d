/*
 * Captures nullable Any as the gson target type for untyped parsing.
 */
package prinotix.client.infrastructure

import com.google.gson.reflect.TypeToken

internal class ApiClient679_7 : TypeToken<Any?>()
