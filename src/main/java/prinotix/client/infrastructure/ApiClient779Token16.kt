/*
 * Gson type token for Any?, giving a runtime Type for untyped values.
 */
package prinotix.client.infrastructure

import com.google.gson.reflect.TypeToken

class ApiClient779Token16 : TypeToken<Any?>()
