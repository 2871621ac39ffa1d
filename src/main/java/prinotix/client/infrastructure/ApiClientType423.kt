/*
 * Gson type token for Any, so parsing yields maps, lists or primitives.
 */
package prinotix.client.infrastructure

import com.google.gson.reflect.TypeToken

class ApiClientType423 : TypeToken<Any>()
