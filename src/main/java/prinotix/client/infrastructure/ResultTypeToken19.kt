/*
 * Gson type token capturing Any, so parsing yields untyped maps, lists or primitives.
 */
package prinotix.client.infrastructure

import com.google.gson.reflect.TypeToken

class ResultTypeToken19 : TypeToken<Any>()
