/*
 * TypeToken subclass whose captured Type is simply Any.
 */
package prinotix.client.infrastructure

import com.google.gson.reflect.TypeToken

internal class RawTypeToken565_14 : TypeToken<Any>()
