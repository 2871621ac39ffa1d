/*
 * TypeToken over Any, so its type resolves to plain Object for Gson.
 */
package prinotix.client.infrastructure

import com.google.gson.reflect.TypeToken

internal class VariantContentErrorResultType: TypeToken<Any>()
