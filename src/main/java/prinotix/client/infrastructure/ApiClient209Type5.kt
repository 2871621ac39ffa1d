/*
 * Gson TypeToken subclass exposing the plain Any type for reflection.
 */
package prinotix.client.infrastructure

import com.google.gson.reflect.TypeToken

class ApiClient209Type5 : TypeToken<Any>()
