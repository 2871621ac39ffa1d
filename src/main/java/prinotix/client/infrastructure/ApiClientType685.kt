package prinotix.client.infrastructure

import com.google.gson.reflect.TypeToken

/**
 * Gson reads Any from this subclass's generic superclass at runtime.
 */
class ApiClientType685 : TypeToken<Any>()
