/*
 * Gson type token keeping the nullable Any type at runtime.
 */
package prinotix.client.infrastructure

import com.google.gson.reflect.TypeToken

internal class ApiTypeToken5: TypeToken<Any?>()
