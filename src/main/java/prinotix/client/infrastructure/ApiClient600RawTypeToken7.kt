/*
 * Gson TypeToken for Any?; JSON parsed with it yields generic maps, lists and primitive values.
 */
package prinotix.client.infrastructure

import com.google.gson.reflect.TypeToken

class ApiClient600RawTypeToken7 : TypeToken<Any?>()
