/*
 * Gson type token for Any?, resolving to Object when Gson inspects it.
 */
package prinotix.client.infrastructure

import com.google.gson.reflect.TypeToken

internal class ApiClient836TypeToken16 : TypeToken<Any?>()
