/*
 * Declares a Gson type token that captures the non-null Any type.
 */
package prinotix.client.infrastructure

import com.google.gson.reflect.TypeToken

internal class UnboundTypeToken : TypeToken<Any>()
