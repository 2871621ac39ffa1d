/*
 * Gson TypeToken subclass capturing Any, which Gson resolves as Object.
 */
package prinotix.client.infrastructure

import com.google.gson.reflect.TypeToken

class ApiClientType377 : TypeToken<Any>()
