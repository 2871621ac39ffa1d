/*
 * A TypeToken subclass whose captured type is Any, with no arguments.
 */
package news.client.infrastructure

import com.google.gson.reflect.TypeToken

class ApiClient80Token12 : TypeToken<Any>()
