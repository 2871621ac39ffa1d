/*
 * Gson type token capturing the nullable Any type for deserialization.
 */
package prinotix.client.infrastructure

import com.google.gson.reflect.TypeToken

class ApiClient109Type10 : TypeToken<Any?>()
