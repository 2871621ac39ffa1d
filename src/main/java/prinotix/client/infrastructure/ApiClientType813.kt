/*
 * Gson type token whose captured type is Any, so parsing produces generic JSON structures.
 */
package prinotix.client.infrastructure

import com.google.gson.reflect.TypeToken

class ApiClientType813 : TypeToken<Any>()
