package prinotix.client.infrastructure

import prinotix.client.models.BaseRsp

import com.google.gson.reflect.TypeToken

/**
 * @suppress
 */
class ApiClientType6 : TypeToken<BaseRsp<*>>()
