/*
 * Gson type token for Any, giving untyped maps, lists or primitives when parsed.
 */
package prinotix.client.infrastructure

import com.google.gson.reflect.TypeToken

class ApiClient452Type2: TypeToken<Any>()
