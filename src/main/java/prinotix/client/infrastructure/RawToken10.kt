/*
 * Gson TypeToken for Any, so parsing yields Gson's default maps, lists and primitives.
 */
package prinotix.client.infrastructure

import com.google.gson.reflect.TypeToken

class RawToken10 : TypeToken<Any>()
