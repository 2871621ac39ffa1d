/*
 * Captures the type Any, so Gson yields plain maps, lists, strings, numbers.
 */
package news.client.infrastructure

import com.google.gson.reflect.TypeToken

class ApiClient79_10 : TypeToken<Any>()
