/*
 * Records kotlin.Any? for Gson, leaving the shape of the result to the JSON itself.
 */
package prinotix.client.infrastructure

import com.google.gson.reflect.TypeToken

class ApiClientTypeToken255_2 : TypeToken<kotlin.Any?>() {}
