/*
 * Gson TypeToken subclass; its generic superclass records Any? for runtime use.
 */
package news.client.infrastructure

import com.google.gson.reflect.TypeToken

class ApiClient65Token : TypeToken<Any?>()
