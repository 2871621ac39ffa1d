/*
 * Gson type token subclass that captures the plain Any type.
 */
package prinotix.client.infrastructure

import com.google.gson.reflect.TypeToken

class ApiClient226Token2 : TypeToken<Any>()
