/*
 * Gson TypeToken subclass whose captured type is plain Any, seen by Gson as Object.
 */
package prinotix.client.infrastructure

import com.google.gson.reflect.TypeToken

class ApiClient115Type7 : TypeToken<Any>()
