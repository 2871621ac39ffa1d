/*
 * Gson TypeToken subclass that captures the plain type Any.
 */
package prinotix.client.infrastructure

import com.google.gson.reflect.TypeToken

class RawTypeToken780_12 : TypeToken<Any>()
