/*
 * Fixes the TypeToken argument to Any, so the reported type is Object.
 */
package prinotix.client.infrastructure

import com.google.gson.reflect.TypeToken

internal class VariantNotFoundResultType: TypeToken<Any>()
