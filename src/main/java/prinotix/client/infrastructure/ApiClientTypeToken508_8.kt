/*
 * Captures Any? through TypeToken; Gson treats the result as Object.
 */
package prinotix.client.infrastructure

import com.google.gson.reflect.TypeToken

internal class ApiClientTypeToken508_8 : TypeToken<Any?>()
