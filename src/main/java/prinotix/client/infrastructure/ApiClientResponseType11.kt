package prinotix.client.infrastructure

import com.google.gson.reflect.TypeToken

/**
 * Type Token
 */
class ApiClientResponseType11 : TypeToken<Any>()
