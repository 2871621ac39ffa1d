/*
 * Records the Any type for Gson through a TypeToken subclass.
 */
package prinotix.client.infrastructure

import com.google.gson.reflect.TypeToken

internal class RawTypeToken565_17 : TypeToken<Any>()
