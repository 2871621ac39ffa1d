/*
 * Captures Any, seen by Gson as java.lang.Object, as a reusable TypeToken.
 */
package prinotix.client.infrastructure

import com.google.gson.reflect.TypeToken

class ApiClient446Type12 : TypeToken<Any>()
