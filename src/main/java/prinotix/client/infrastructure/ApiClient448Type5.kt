/*
 * A TypeToken over Any, so Gson sees the plain Object type.
 */
package prinotix.client.infrastructure

import com.google.gson.reflect.TypeToken

class ApiClient448Type5 : TypeToken<Any>()
