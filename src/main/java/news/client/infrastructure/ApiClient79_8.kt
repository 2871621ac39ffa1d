/*
 * Captures Any, leaving Gson to build structures matching the JSON shape.
 */
package news.client.infrastructure

import com.google.gson.reflect.TypeToken

class ApiClient79_8 : TypeToken<Any>()
