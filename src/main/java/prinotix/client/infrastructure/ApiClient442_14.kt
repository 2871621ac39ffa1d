/*
 * Gson type token for Any, taken reflectively from the declared supertype argument.
 */
package prinotix.client.infrastructure

import com.google.gson.reflect.TypeToken

class ApiClient442_14 : TypeToken<Any>()
