package prinotix.client.infrastructure

import com.google.gson.reflect.TypeToken

/**
 * Type token for Any; parsed objects come back as maps.
 */
class ApiClientType687 : TypeToken<Any>()
