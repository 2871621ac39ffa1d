/*
 * Gson type token for Any?, so Gson parses JSON into untyped maps, lists and primitives.
 */
package prinotix.client.infrastructure

import com.google.gson.reflect.TypeToken

class ApiClient258Type10: TypeToken<Any?>()
