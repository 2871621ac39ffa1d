/*
 * Gson type token that captures Any, for parsing JSON into untyped values.
 */
package prinotix.client.infrastructure

import com.google.gson.reflect.TypeToken

internal class RawTypeToken14 : TypeToken<Any>()
