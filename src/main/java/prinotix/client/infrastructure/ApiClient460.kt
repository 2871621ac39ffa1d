/*
 * Gson TypeToken subclass whose generic argument, Any, is kept through subclassing.
 */
package prinotix.client.infrastructure

import com.google.gson.reflect.TypeToken

internal class ApiClient460: TypeToken<Any>() {}
