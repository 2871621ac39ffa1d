/*
 * Supplies Gson with the Any type; ApiRequest re-parses its offline reply with it.
 */
package prinotix.client.infrastructure

import com.google.gson.reflect.TypeToken

internal class ApiClient532Token2 : TypeToken<Any>()
