/*
 * Records kotlin.Any?, so Gson turns JSON objects into maps and arrays into lists.
 */
package prinotix.client.infrastructure

import com.google.gson.reflect.TypeToken

class ApiClientTypeToken255_7 : TypeToken<kotlin.Any?>() {}
