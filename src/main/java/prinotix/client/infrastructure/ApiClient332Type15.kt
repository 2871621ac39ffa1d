package prinotix.client.infrastructure

import prinotix.client.models.BaseRsp

import com.google.gson.reflect.TypeToken

/**
 * Subclass of Gson TypeToken that captures the type BaseRsp<Nothing>.
 */
class ApiClient332Type15 : TypeToken<BaseRsp<Nothing>>()
