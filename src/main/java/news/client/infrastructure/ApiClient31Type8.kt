/*
 * Describes Any to Gson, so no specific model class is used.
 */
package news.client.infrastructure

import com.google.gson.reflect.TypeToken

class ApiClient31Type8 : TypeToken<Any>()
