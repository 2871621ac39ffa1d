/*
 * Captures the type Any for Gson, so parsing yields untyped structures.
 */
package news.client.infrastructure

import com.google.gson.reflect.TypeToken

class ApiClientToken13 : TypeToken<Any>()
