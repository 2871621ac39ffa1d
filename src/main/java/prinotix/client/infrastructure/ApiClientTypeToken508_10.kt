/*
 * Captures Any? as a Gson type token, which resolves to Object.
 */
package prinotix.client.infrastructure

import com.google.gson.reflect.TypeToken

internal class ApiClientTypeToken508_10 : TypeToken<Any?>()
