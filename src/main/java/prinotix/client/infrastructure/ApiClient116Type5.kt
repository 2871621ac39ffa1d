/*
 * Hands Gson the Object type, so decoded JSON stays as generic containers.
 */
package prinotix.client.infrastructure

import com.google.gson.reflect.TypeToken

class ApiClient116Type5 : TypeToken<Any>()
