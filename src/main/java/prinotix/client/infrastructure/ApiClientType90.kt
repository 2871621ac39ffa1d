/*
 * Gson type token describing a nullable Any, for untyped JSON values.
 */
package prinotix.client.infrastructure

import com.google.gson.reflect.TypeToken

class ApiClientType90 : TypeToken<Any?>()
