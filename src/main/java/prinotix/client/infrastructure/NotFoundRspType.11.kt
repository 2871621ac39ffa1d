package prinotix.client.infrastructure

import prinotix.client.models.BaseRsp

import com.google.gson.reflect.TypeToken

/**
 * 用于处理502的通用响应实体类类型
 */
class NotFoundRspType: TypeToken<BaseRsp<Any>>()
