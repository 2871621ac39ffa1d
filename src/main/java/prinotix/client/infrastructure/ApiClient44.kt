/*
 * Gson type token whose captured supertype argument is Any, so reflection reads Object.
 */
package prinotix.client.infrastructure

import com.google.gson.reflect.TypeToken

class ApiClient44 : TypeToken<Any>()
