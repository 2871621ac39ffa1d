/*
 * Captures the nullable Any type as a Gson runtime type token.
 */
package prinotix.client.infrastructure

import com.google.gson.reflect.TypeToken

class ApiClient93 : TypeToken<Any?>()
