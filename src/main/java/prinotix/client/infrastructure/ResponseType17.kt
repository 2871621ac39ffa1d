/*
 * Captures the untyped Any type as a Gson TypeToken for parsing.
 */
package prinotix.client.infrastructure

import com.google.gson.reflect.TypeToken

class ResponseType17 : TypeToken<Any>()
