/*
 * Gson type token that captures the plain Any type.
 */
package prinotix.client.infrastructure

import com.google.gson.reflect.TypeToken

class ApiClientTypeToken800 : TypeToken<Any>()
