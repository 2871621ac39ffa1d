/*
 * Captures the nullable Any type as a Gson TypeToken for reflection.
 */
package prinotix.client.infrastructure

import com.google.gson.reflect.TypeToken

internal class ApiClientParseErrorResultType : TypeToken<Any?>()
