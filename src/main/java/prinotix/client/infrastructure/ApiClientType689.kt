package prinotix.client.infrastructure

import com.google.gson.reflect.TypeToken

/**
 * Type token for Any, keeping the type argument at runtime.
 */
class ApiClientType689 : TypeToken<Any>()
