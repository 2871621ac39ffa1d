/*
 * Captures Object, so Gson maps JSON values to its default maps, lists and primitives.
 */
package prinotix.client.infrastructure

import com.google.gson.reflect.TypeToken

class ApiClient266Type8: TypeToken<Any?>()
