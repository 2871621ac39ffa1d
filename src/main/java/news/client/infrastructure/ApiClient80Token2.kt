/*
 * A TypeToken subclass whose captured type is simply Any.
 */
package news.client.infrastructure

import com.google.gson.reflect.TypeToken

class ApiClient80Token2 : TypeToken<Any>()
