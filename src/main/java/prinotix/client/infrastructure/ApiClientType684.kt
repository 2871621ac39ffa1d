package prinotix.client.infrastructure

import com.google.gson.reflect.TypeToken

/**
 * Type token for Any, captured through the TypeToken subclass.
 */
class ApiClientType684 : TypeToken<Any>()
