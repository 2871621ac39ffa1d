package prinotix.client.infrastructure

import prinotix.client.models.BaseRsp
import com.google.gson.reflect.TypeToken

/**
 * A generic base data response serializer
 */
class BaseRspTypeToken : TypeToken<BaseRsp<*>>()
