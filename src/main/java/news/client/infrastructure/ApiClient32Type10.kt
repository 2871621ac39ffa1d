/*
 * Subclasses Gson's TypeToken so the type Any stays readable at runtime.
 */
package news.client.infrastructure

import com.google.gson.reflect.TypeToken

class ApiClient32Type10 : TypeToken<Any>()
