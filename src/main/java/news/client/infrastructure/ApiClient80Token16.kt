/*
 * A named Gson TypeToken for the plain type Any.
 */
package news.client.infrastructure

import com.google.gson.reflect.TypeToken

class ApiClient80Token16 : TypeToken<Any>()
