/*
 * Gson type token holding the nullable Any type at runtime.
 */
package prinotix.client.infrastructure

import com.google.gson.reflect.TypeToken

internal class ApiTypeToken19: TypeToken<Any?>()
