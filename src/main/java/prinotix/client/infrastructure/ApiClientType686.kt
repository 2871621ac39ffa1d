package prinotix.client.infrastructure

import com.google.gson.reflect.TypeToken

/**
 * Gson type token for Any, used when no model class applies.
 */
class ApiClientType686 : TypeToken<Any>()
