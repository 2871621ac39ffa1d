/*
 * A Gson TypeToken subclass whose captured type is plain Any.
 */
package news.client.infrastructure

import com.google.gson.reflect.TypeToken

class ApiClient80Token8 : TypeToken<Any>()
