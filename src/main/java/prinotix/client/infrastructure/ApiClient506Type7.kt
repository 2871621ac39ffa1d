/*
 * Extending TypeToken with Any makes the token's type java.lang.Object.
 */
package prinotix.client.infrastructure

import com.google.gson.reflect.TypeToken

internal class ApiClient506Type7 : TypeToken<Any>()
