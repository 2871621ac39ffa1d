/*
 * Gson TypeToken capturing Any, so Gson reads the value without a fixed type.
 */
package prinotix.client.infrastructure

import com.google.gson.reflect.TypeToken

class TimeoutResultType : TypeToken<Any>()
