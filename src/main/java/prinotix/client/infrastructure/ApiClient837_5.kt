/*
 * Declares Any? as the TypeToken argument, readable by Gson at runtime.
 */
package prinotix.client.infrastructure

import com.google.gson.reflect.TypeToken

class ApiClient837_5 : TypeToken<Any?>()
