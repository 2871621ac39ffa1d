/*
 * Captures the unrestricted nullable type Any? as a Gson type token.
 */
package prinotix.client.infrastructure

import com.google.gson.reflect.TypeToken

class RawTypeTokenParseError : TypeToken<Any?>()
