/*
 * Captures Any? as a Gson TypeToken, so Gson produces untyped values instead of a model class.
 */
package prinotix.client.infrastructure

import com.google.gson.reflect.TypeToken

class ApiClient600RawTypeToken5 : TypeToken<Any?>()
