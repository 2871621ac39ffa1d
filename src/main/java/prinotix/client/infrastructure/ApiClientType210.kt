package prinotix.client.infrastructure

import com.google.gson.reflect.TypeToken

/**
 * Type Token
 */
class ApiClientType210 : TypeToken<Any>()
