/*
 * TypeToken over Any, so its type property yields java.lang.Object.
 */
package prinotix.client.infrastructure

import com.google.gson.reflect.TypeToken

internal class ApiTypeToken625: TypeToken<Any>()
