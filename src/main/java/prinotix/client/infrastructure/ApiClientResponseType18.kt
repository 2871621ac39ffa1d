package prinotix.client.infrastructure

import prinotix.client.models.BaseRsp
import com.google.gson.reflect.TypeToken

/**
 * Type Token
 */
class ApiClientResponseType18 : TypeToken<BaseRsp<*>>()
