/*
 * Captures Any as a Gson TypeToken for untyped deserialization.
 */
package prinotix.client.infrastructure

import com.google.gson.reflect.TypeToken

class ApiClient121Type8: TypeToken<Any>()
