package prinotix.client.infrastructure

import prinotix.client.models.BaseRsp

import com.google.gson.reflect.TypeToken

/**
 * 泛型辅助
 */
internal class BaseRspType13 : TypeToken<BaseRsp<Any?>>()
