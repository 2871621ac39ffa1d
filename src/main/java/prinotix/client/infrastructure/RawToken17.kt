/*
 * Gson type token subclass capturing Any for untyped JSON parsing.
 */
package prinotix.client.infrastructure

import com.google.gson.reflect.TypeToken

class RawToken17 : TypeToken<Any>(){}
