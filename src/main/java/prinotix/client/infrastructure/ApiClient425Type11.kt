/*
 * Gson type token for Any; parsing with it yields maps, lists or primitives.
 */
package prinotix.client.infrastructure

import com.google.gson.reflect.TypeToken

class ApiClient425Type11 : TypeToken<Any>()
