/*
 * Gson type token for nullable Any, so Gson yields maps, lists or primitives.
 */
package prinotix.client.infrastructure

import com.google.gson.reflect.TypeToken

internal class RawTypeToken670 : TypeToken<Any?>() {
}
