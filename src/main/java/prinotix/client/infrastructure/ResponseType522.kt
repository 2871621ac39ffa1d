/*
 * Captures the untyped Any type as a Gson TypeToken for Gson.
 */
package prinotix.client.infrastructure

import com.google.gson.reflect.TypeToken

class ResponseType522 : TypeToken<Any>()
