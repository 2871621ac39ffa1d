package prinotix.client.infrastructure

import com.google.gson.reflect.TypeToken

/**
 * Type Token
 */
class ApiClientResponseType14 : TypeToken<Any>()
