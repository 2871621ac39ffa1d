/*
 * Captures Any, so the reported type is java.lang.Object.
 */
package prinotix.client.infrastructure

import com.google.gson.reflect.TypeToken

internal class VariantNotFound404ResultType: TypeToken<Any>()
