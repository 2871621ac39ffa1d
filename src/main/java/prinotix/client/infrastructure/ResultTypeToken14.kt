/*
 * Gson type token capturing Any, usable wherever a generic result type is needed.
 */
package prinotix.client.infrastructure

import com.google.gson.reflect.TypeToken

class ResultTypeToken14 : TypeToken<Any>()
