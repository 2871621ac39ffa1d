/*
 * Gson type token capturing Any for generic, untyped JSON result parsing.
 */
package prinotix.client.infrastructure

import com.google.gson.reflect.TypeToken

class ResultTypeToken5 : TypeToken<Any>()
