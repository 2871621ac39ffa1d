package prinotix.client.infrastructure

import com.google.gson.reflect.TypeToken

/**
 * Gson type token for Any; JSON objects parse into generic maps.
 */
class ApiClientType683 : TypeToken<Any>()
