package prinotix.client.infrastructure

import com.google.gson.reflect.TypeToken

/**
 * Gson type token for Any; it must stay a direct subclass.
 */
class ApiClientType688 : TypeToken<Any>()
