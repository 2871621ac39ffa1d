package prinotix.client.infrastructure

import prinotix.client.models.BaseReq
import com.google.gson.reflect.TypeToken

/**
 * @see [BaseReq] as baseType
 * */
class ApiClient320 :TypeToken<BaseReq<Any>>()
