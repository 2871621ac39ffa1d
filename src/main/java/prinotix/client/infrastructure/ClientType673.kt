/*
 * Gson TypeToken subclass whose generic supertype captures the type Any?.
 */
package prinotix.client.infrastructure

import com.google.gson.reflect.TypeToken

class ClientType673 : TypeToken<Any?>()
