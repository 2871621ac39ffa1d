/*
 * Gson type token for Any?, reading JSON into maps and lists.
 */
package prinotix.client.infrastructure

import com.google.gson.reflect.TypeToken

class ApiClient677Type18 : TypeToken<Any?>()
