package prinotix.client.infrastructure

import prinotix.client.models.BaseRsp

import com.google.gson.reflect.TypeToken

/**
 * 用于处理404的通用响应实体类类型
 */
class MissingRspType: TypeToken<BaseRsp<Any>>()
