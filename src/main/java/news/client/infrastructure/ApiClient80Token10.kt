/*
 * A Gson TypeToken subclass fixed to the plain Any type.
 */
package news.client.infrastructure

import com.google.gson.reflect.TypeToken

class ApiClient80Token10 : TypeToken<Any>()
