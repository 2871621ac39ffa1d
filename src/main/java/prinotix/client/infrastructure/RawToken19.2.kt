/*
 * Gson type token for Any, so JSON parses into untyped structures.
 */
package prinotix.client.infrastructure

import com.google.gson.reflect.TypeToken

class RawToken19 : TypeToken<Any>()
