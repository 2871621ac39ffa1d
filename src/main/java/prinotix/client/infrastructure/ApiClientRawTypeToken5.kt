/*
 * Gson type token whose captured type is simply Any.
 */
package prinotix.client.infrastructure

import com.google.gson.reflect.TypeToken

class ApiClientRawTypeToken5 : TypeToken<Any>()
