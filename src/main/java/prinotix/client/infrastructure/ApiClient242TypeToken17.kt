/*
 * Subclassing TypeToken hands Gson the plain Any, or Object, type.
 */
package prinotix.client.infrastructure

import com.google.gson.reflect.TypeToken

class ApiClient242TypeToken17 : TypeToken<kotlin.Any>()
