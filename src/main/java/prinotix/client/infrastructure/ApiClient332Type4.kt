package prinotix.client.infrastructure

import prinotix.client.models.BaseRsp

import com.google.gson.reflect.TypeToken

/**
 * Gson token subclass that holds the type BaseRsp<Nothing>.
 */
class ApiClient332Type4 : TypeToken<BaseRsp<Nothing>>()
