/*
 * Subclassing Gson's TypeToken with Any gives a token whose type is java.lang.Object.
 */
package prinotix.client.infrastructure

import com.google.gson.reflect.TypeToken

internal class ApiClient506Type10 : TypeToken<Any>()
