/*
 * Captures Any, which Gson resolves as plain Object, as a type token.
 */
package prinotix.client.infrastructure

import com.google.gson.reflect.TypeToken

class ApiClient114Type14: TypeToken<Any>()
