/*
 * Gson TypeToken subclass whose captured type argument is Any.
 */
package prinotix.client.infrastructure

import com.google.gson.reflect.TypeToken

class ApiClientType7 : TypeToken<Any>()
