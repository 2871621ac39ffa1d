/*
 * Captures Any as a reflective type, which Gson parses as untyped JSON.
 */
package prinotix.client.infrastructure

import com.google.gson.reflect.TypeToken

internal class ApiTypeToken622: TypeToken<Any>()
