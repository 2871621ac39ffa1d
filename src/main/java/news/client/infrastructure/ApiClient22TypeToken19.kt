/*
 * Subclasses Gson TypeToken to capture the nullable Any type at runtime.
 */
package news.client.infrastructure

import com.google.gson.reflect.TypeToken

class ApiClient22TypeToken19 : TypeToken<Any?>()
