/*
 * Gson type token for Any, which makes Gson deserialize into maps, lists or primitives.
 */
package prinotix.client.infrastructure

import com.google.gson.reflect.TypeToken

class ApiClient46Token11 : TypeToken<Any>()
