package prinotix.client.infrastructure

import com.google.gson.reflect.TypeToken

/**
 * Gson TypeToken subclass whose captured type is simply Any.
 */
class ApiClient332Type14 : TypeToken<Any>()
