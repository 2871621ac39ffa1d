/*
 * TypeToken subclass fixing the generic argument to Any, which maps to Object.
 */
package prinotix.client.infrastructure

import com.google.gson.reflect.TypeToken

internal class ApiTypeToken623: TypeToken<Any>()
