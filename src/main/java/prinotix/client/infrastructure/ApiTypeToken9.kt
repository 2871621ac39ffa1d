/*
 * Captures the nullable Any type as a Type for Gson.
 */
package prinotix.client.infrastructure

import com.google.gson.reflect.TypeToken

internal class ApiTypeToken9: TypeToken<Any?>()
