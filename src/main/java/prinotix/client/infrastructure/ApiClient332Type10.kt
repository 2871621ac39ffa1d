package prinotix.client.infrastructure

import com.google.gson.reflect.TypeToken

/**
 * Gson type token subclass that captures the type Any.
 */
class ApiClient332Type10 : TypeToken<Any>()
