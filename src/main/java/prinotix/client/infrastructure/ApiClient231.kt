package prinotix.client.infrastructure

import prinotix.client.models.BaseReq
import com.google.gson.reflect.TypeToken

/**
 * 父类: com.google.gson.reflect.TypeToken
 */
class ApiClient231 : TypeToken<BaseReq<Any?>>()
