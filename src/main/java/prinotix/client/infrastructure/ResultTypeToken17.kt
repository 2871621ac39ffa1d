/*
 * Gson type token capturing the Any type for untyped result parsing.
 */
package prinotix.client.infrastructure

import com.google.gson.reflect.TypeToken

class ResultTypeToken17 : TypeToken<Any>()
