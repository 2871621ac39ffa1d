/*
 * Gson type token capturing Any, which parses JSON into generic values.
 */
package prinotix.client.infrastructure

import com.google.gson.reflect.TypeToken

class ResultTypeToken11 : TypeToken<Any>()
