/*
 * Records kotlin.Any? as a Type for Gson's untyped default deserialization.
 */
package prinotix.client.infrastructure

import com.google.gson.reflect.TypeToken

class ApiClientTypeToken255_8 : TypeToken<kotlin.Any?>() {}
