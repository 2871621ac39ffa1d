/*
 * Gson type token recording the nullable Any type for serialization.
 */
package prinotix.client.infrastructure

import com.google.gson.reflect.TypeToken

internal class ApiTypeToken217: TypeToken<Any?>()
