/*
 * Records kotlin.Any? for Gson, which then reads JSON as generic maps, lists or primitives.
 */
package prinotix.client.infrastructure

import com.google.gson.reflect.TypeToken

class ApiClientTypeToken255_10 : TypeToken<kotlin.Any?>() {}
