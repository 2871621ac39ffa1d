package prinotix.client.infrastructure

import prinotix.client.models.BaseReq
import com.google.gson.reflect.TypeToken

/**
 * A generic base request serializer
 */
class RequestBodyTypeToken : TypeToken<BaseReq<Any?>>()
