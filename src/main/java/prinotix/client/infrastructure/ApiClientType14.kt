package prinotix.client.infrastructure

import com.google.gson.reflect.TypeToken

/**
 * @suppress
 */
class ApiClientType14 : TypeToken<Any?>()
