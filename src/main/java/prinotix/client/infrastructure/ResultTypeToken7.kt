/*
 * Gson type token capturing Any, used to deserialize results of unknown shape.
 */
package prinotix.client.infrastructure

import com.google.gson.reflect.TypeToken

class ResultTypeToken7 : TypeToken<Any>()
