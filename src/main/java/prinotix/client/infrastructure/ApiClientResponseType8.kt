package prinotix.client.infrastructure

import prinotix.client.models.BaseRsp
import com.google.gson.reflect.TypeToken

/**
 * Type Token
 */
class ApiClientResponseType8 : TypeToken<BaseRsp<*>>()
