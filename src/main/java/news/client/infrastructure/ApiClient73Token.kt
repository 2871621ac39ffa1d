/*
 * Captures the plain Any type as a Gson TypeToken for runtime lookup.
 */
package news.client.infrastructure

import com.google.gson.reflect.TypeToken

class ApiClient73Token : TypeToken<Any>()
