/*
 * Gson type token for plain Any, used where no model shape applies.
 */
package prinotix.client.infrastructure

import com.google.gson.reflect.TypeToken

class ApiClient121Type10: TypeToken<Any>()
