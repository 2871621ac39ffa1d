/*
 * Captures Any so Gson parses with its untyped Object handling.
 */
package prinotix.client.infrastructure

import com.google.gson.reflect.TypeToken

internal class VariantDecodeErrorResultType: TypeToken<Any>()
