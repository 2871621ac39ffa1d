package prinotix.client.infrastructure

import prinotix.client.models.BaseRsp
import com.google.gson.reflect.TypeToken

/**
 * 父类: com.google.gson.reflect.TypeToken
 */
class ApiClient23 : TypeToken<BaseRsp<Any?>>()
