/*
 * Subclasses Gson TypeToken to capture the nullable Any type at runtime.
 */
package news.client.infrastructure

import com.google.gson.reflect.TypeToken

class ApiClient22TypeToken7 : TypeToken<Any?>()
