/*
 * Gson TypeToken subclass capturing a nullable Any for the network-error result.
 */
package prinotix.client.infrastructure

import com.google.gson.reflect.TypeToken

class NetworkErrorResultTypeToken : TypeToken<Any?>()
