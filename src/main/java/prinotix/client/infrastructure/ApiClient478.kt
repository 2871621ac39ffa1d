/*
 * Subclassing TypeToken keeps Any readable for Gson at runtime.
 */
package prinotix.client.infrastructure

import com.google.gson.reflect.TypeToken

internal class ApiClient478: TypeToken<Any>() {}
