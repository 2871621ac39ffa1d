/*
 * Records the nullable kotlin.Any? type so Gson can use it when deserializing.
 */
package prinotix.client.infrastructure

import com.google.gson.reflect.TypeToken

class ApiClientTypeToken255_14 : TypeToken<kotlin.Any?>() {}
