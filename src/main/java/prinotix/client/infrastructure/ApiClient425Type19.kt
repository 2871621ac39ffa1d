/*
 * Gson type token for Any, producing maps, lists or primitives when parsing.
 */
package prinotix.client.infrastructure

import com.google.gson.reflect.TypeToken

class ApiClient425Type19 : TypeToken<Any>()
