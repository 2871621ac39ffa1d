/*
 * Gson TypeToken of Any?; parsing with it gives untyped JSON values.
 */
package prinotix.client.infrastructure

import com.google.gson.reflect.TypeToken

class RawTypeToken10 : TypeToken<Any?>()
