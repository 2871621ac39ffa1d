package prinotix.client.infrastructure

import prinotix.client.models.BaseReq

import com.google.gson.reflect.TypeToken

/**
 * @suppress
 */
class ApiClientType3 : TypeToken<BaseReq<Any>>()
