/*
 * Subclasses Gson TypeToken to capture the nullable Any type at runtime.
 */
package news.client.infrastructure

import com.google.gson.reflect.TypeToken

class ApiClientTypeToken20 : TypeToken<Any?>()
