/*
 * Gson type token capturing the nullable Any type for deserialization.
 */
package prinotix.client.infrastructure

import com.google.gson.reflect.TypeToken

class ApiClient109Type5 : TypeToken<Any?>()
