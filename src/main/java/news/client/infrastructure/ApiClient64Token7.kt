/*
 * Subclassing Gson's TypeToken records Any? so a deserializer can ask for it.
 */
package news.client.infrastructure

import com.google.gson.reflect.TypeToken

class ApiClient64Token7 : TypeToken<Any?>()
