/*
 * A Gson TypeToken subclass capturing Any without type arguments.
 */
package news.client.infrastructure

import com.google.gson.reflect.TypeToken

class ApiClient80Token5 : TypeToken<Any>()
