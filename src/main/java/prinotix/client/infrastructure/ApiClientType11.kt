package prinotix.client.infrastructure

import prinotix.client.models.BaseRsp

import com.google.gson.reflect.TypeToken

/**
 * @suppress
 */
class ApiClientType11 : TypeToken<BaseRsp<*>>()
