/*
 * Captures Any? as a type token for Gson's generic parsing.
 */
package prinotix.client.infrastructure

import com.google.gson.reflect.TypeToken

class ApiClient95_19 : TypeToken<Any?>()
