package prinotix.client.infrastructure

import com.google.gson.reflect.TypeToken

/**
 * @suppress
 */
class ApiClientType8 : TypeToken<Any?>()
