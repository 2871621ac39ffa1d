/*
 * Subclassing TypeToken records Any as a runtime Type for Gson.
 */
package prinotix.client.infrastructure

import com.google.gson.reflect.TypeToken

internal class ApiClientToken216_17: TypeToken<Any>()
