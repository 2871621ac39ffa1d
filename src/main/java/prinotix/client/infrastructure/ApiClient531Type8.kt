/*
 * Gson type token for nullable Any, parsing JSON into generic values.
 */
package prinotix.client.infrastructure

import com.google.gson.reflect.TypeToken

class ApiClient531Type8 : TypeToken<Any?>()
