/*
 * Gson type token that carries the plain Any type for Gson calls.
 */
package prinotix.client.infrastructure

import com.google.gson.reflect.TypeToken

class NotFoundErrorJsonTypeToken : TypeToken<Any>()
