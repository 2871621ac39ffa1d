package prinotix.client.infrastructure

import com.google.gson.reflect.TypeToken

/**
 * 父类: com.google.gson.reflect.TypeToken
 */
class ApiClient232_7 : TypeToken<Any?>()
