package prinotix.client.infrastructure

import prinotix.client.models.BaseRsp

import com.google.gson.reflect.TypeToken

/**
 * @suppress
 */
class ApiClientType1 : TypeToken<BaseRsp<*>>()
