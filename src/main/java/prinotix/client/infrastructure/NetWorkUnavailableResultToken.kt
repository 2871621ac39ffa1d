/*
 * Gson TypeToken subclass capturing Any? as a generic type for reflection.
 */
package prinotix.client.infrastructure

import com.google.gson.reflect.TypeToken

class NetWorkUnavailableResultToken : TypeToken<Any?>()
