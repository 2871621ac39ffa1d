/*
 * Gson TypeToken of Any?, so parsing yields generic maps, lists and primitives.
 */
package prinotix.client.infrastructure

import com.google.gson.reflect.TypeToken

class RawTypeToken3 : TypeToken<Any?>()
