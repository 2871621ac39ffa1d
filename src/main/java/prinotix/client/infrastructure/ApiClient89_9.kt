/*
 * Subclassing Gson's TypeToken records the type Any for runtime lookup.
 */
package prinotix.client.infrastructure

import com.google.gson.reflect.TypeToken

internal class ApiClient89_9 : TypeToken<Any>()
