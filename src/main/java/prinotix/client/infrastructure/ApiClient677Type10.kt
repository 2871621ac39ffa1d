/*
 * Gson type token for Any?, which deserializes into generic JSON maps.
 */
package prinotix.client.infrastructure

import com.google.gson.reflect.TypeToken

class ApiClient677Type10 : TypeToken<Any?>()
