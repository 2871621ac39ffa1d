/*
 * Gson type token whose captured type argument is Any, seen as Object.
 */
package prinotix.client.infrastructure

import com.google.gson.reflect.TypeToken

class ApiClient442_19 : TypeToken<Any>()
